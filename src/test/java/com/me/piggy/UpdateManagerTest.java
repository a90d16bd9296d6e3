/*
 * Checks content updates fetched from a temporary folder served by StandInServer. publish writes a
 * zip holding data/instructions.json with a chosen title and file date; UpdateManager fetches and
 * unpacks it into local data asynchronously, and the tests poll the local file through
 * GdxTestApp.await. The first test also applies the update and reads level 1's instruction through
 * InstructionManager, and the second goes through testUpdate. Both depend on the Prefs values for
 * the last check time and last taken date, which the tests reset before publishing.
 */
package com.me.piggy;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.me.bubengine.LevelLocation;
import com.me.piggy.popups.InstructionPopupParams;
import com.me.piggy.stubs.StandInServer;

/** Content updates from the stand-in's content folder. */
public class UpdateManagerTest {
	private static StandInServer server;
	private static File folder;

	@BeforeClass
	public static void start() throws Exception {
		GdxTestApp.start();
		folder = Files.createTempDirectory("content").toFile();
		server = new StandInServer(0, folder);
		// Every download in these tests now reads from the temp folder.
		UpdateManager.CONTENT_SERVER = server.url();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/** A zip whose data/instructions.json gives level 1 an instruction with this title. */
	private static void publish(String name, String title, long modified) throws Exception {
		File zip = new File(folder, name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("data/instructions.json"));
			out.write(("{\"1\":{\"class\":\"com.me.piggy.popups.InstructionPopupParams\",\"title\":\"" + title
					+ "\",\"imgName\":\"mine\",\"text\":\"new\"}}").getBytes(StandardCharsets.UTF_8));
		}
		// The tests make a zip newer or older than the last one taken only by this date.
		zip.setLastModified(modified);
	}

	private static String levelOneTitle() {
		// LevelLocation(0, 0, 0) is the level written under the key "1" by publish.
		Object params = InstructionManager.getInstructionParams(new LevelLocation(0, 0, 0));
		return params instanceof InstructionPopupParams ? ((InstructionPopupParams) params).title : null;
	}

	private static String localInstructions() {
		return Gdx.files.local("data/instructions.json").exists() ? Gdx.files.local("data/instructions.json").readString() : "";
	}

	@Test
	public void aNewerZipIsFetchedUnpackedAndAppliedButNotCheckedAgainWithinTheInterval() throws Exception {
		// Zero as last check time and an empty last date make this routine check and take whatever
		// zip is there.
		Prefs.setLastUpdateCheckMsec(0);
		Prefs.setLastUpdateDate("");
		// The zip is named after Prefs.getExpGroup() and dated a minute back.
		publish("data_" + Prefs.getExpGroup() + ".zip", "Updated", System.currentTimeMillis() - 60000);
		UpdateManager.performUpdateRoutine();
		assertTrue(GdxTestApp.await(() -> localInstructions().contains("Updated")));
		// Unpacking only writes local files; applyUpdate makes InstructionManager read them.
		UpdateManager.applyUpdate();
		assertEquals("Updated", levelOneTitle());

		// A newer zip, but the routine has just run, so the check interval must keep it from being
		// fetched.
		publish("data_" + Prefs.getExpGroup() + ".zip", "Again", System.currentTimeMillis());
		UpdateManager.performUpdateRoutine();
		// Half a second and runPosted give a fetch that did start time to land, so a missing
		// "Again" means none was made.
		Thread.sleep(500);
		GdxTestApp.runPosted();
		assertFalse(localInstructions().contains("Again"));
	}

	@Test
	public void aForcedUpdateTakesOnlyAZipNewerThanTheLastOneTaken() throws Exception {
		Prefs.setLastUpdateDate("");
		// Dated an hour ahead, so it is newer than anything taken so far.
		publish("data_test.zip", "Newest", System.currentTimeMillis() + 3600000);
		UpdateManager.testUpdate();
		assertTrue(GdxTestApp.await(() -> localInstructions().contains("Newest")));
		// Two hours back, older than the zip just taken, so it must be refused and "Newest" stays.
		publish("data_test.zip", "Older", System.currentTimeMillis() - 7200000);
		UpdateManager.testUpdate();
		Thread.sleep(500);
		GdxTestApp.runPosted();
		assertTrue(localInstructions().contains("Newest"));
	}
}
