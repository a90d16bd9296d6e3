/*
 * Builds the scrolling level map from one large background image. getData cuts the loaded pixmap
 * into horizontal strips of at most PIECE_H rows, turns each into a linearly filtered Texture, and
 * converts the COORDS table into level marker positions. The result is cached in a static Data
 * until dispose. loadAssets must have queued the image, and it must have finished loading, before
 * the first getData. getData unloads the image once the textures exist, so a rebuild after dispose
 * needs loadAssets again.
 */
package com.me.piggy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.GlobalAssetManager;
import com.galtara.util.Util;

public class LevelMap2 
{
	/**
	 * Asset path shared by loadAssets, getData's lookup and its unload.
	 */
	private static String FILENAME = "data/backgrounds/map.jpg";
	/**
	 * Strip height in pixels; every texture except a possible last remainder strip has exactly
	 * this many rows.
	 */
	public static final int PIECE_H = 480;
	/**
	 * Built map: pieces ordered from the top of the source image downward, points in level order.
	 */
	public static class Data
	{
		/**
		 * Width and height of the whole source image, not of one strip.
		 */
		public int totalWidth, totalHeight;
		public Array<Texture> pieces;
		public Array<Vector2> points;
	}
	
	/**
	 * Cache filled by the first getData and cleared by dispose; getPoint reads it directly.
	 */
	private static Data data;
	
	public static void loadAssets()
	{
		GlobalAssetManager.getInstance().load(FILENAME, Pixmap.class);
	}
	
	private static void floodfill(Pixmap pix, int x, int y, int srcCol, int destCol)
	{
		if (x > 0 && y > 0 && x < pix.getWidth() && y < pix.getHeight())
		{
			int col = pix.getPixel(x, y);
			
			if (col==srcCol)
			{
				pix.drawPixel(x, y, destCol);
				floodfill(pix, x+1, y  , srcCol, destCol);
				floodfill(pix, x-1, y  , srcCol, destCol);
				floodfill(pix, x  , y-1, srcCol, destCol);
				floodfill(pix, x  , y+1, srcCol, destCol);
			}
		}
	}
	
	/**
	 * Later calls return the cached Data without touching the asset manager.
	 */
	public static Data getData()
	{
		if (data == null)
		{
			
			Array<Vector2> points = new Array<Vector2>(100);
			Array<Texture> pieces = new Array<Texture>(10);
			
			Pixmap pixmap = GlobalAssetManager.getInstance().get(FILENAME);
			// One strip-sized buffer is reused for every full strip; each Texture is created from
			// it before the next copy overwrites it.
			Pixmap piece = new Pixmap(pixmap.getWidth(), PIECE_H, Pixmap.Format.RGBA8888);
			
			Color.rgb888(1, 0, 1);
			Color.rgb888(0, 0, 0);
			
			// Split the map into horizontal strips of PIECE_H pixels
			for (int i=0; i<pixmap.getHeight()/PIECE_H; i++)
			{
				// Copies rows from i*PIECE_H onward into the buffer's top-left at full width; the
				// loop runs height/PIECE_H times, so a 1000-row image fills 2 strips covering rows
				// 0 to 959.
				piece.drawPixmap(pixmap, 0, 0, 0, i*PIECE_H, piece.getWidth(), piece.getHeight());
				
				Texture pieceTex = new Texture(piece);
				// Linear filtering on both minification and magnification smooths the strips when
				// they are drawn scaled.
				pieceTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				
				pieces.add(pieceTex);
			}
			
			// Leftover rows get their own shorter strip: the 1000-row image leaves 40 rows, copied
			// from row 960 into a 40-row texture appended last.
			if (pixmap.getHeight()%PIECE_H!=0)
			{
				int i=pixmap.getHeight()/PIECE_H;
				Pixmap lastPiece = new Pixmap(pixmap.getWidth(), pixmap.getHeight()%PIECE_H, Pixmap.Format.RGBA8888);
				lastPiece.drawPixmap(pixmap, 0, 0, 0, i*PIECE_H, lastPiece.getWidth(), lastPiece.getHeight());
				
				Util.print(pixmap.getHeight()%PIECE_H + " MORE PIXELS!");
				
				Texture pieceTex = new Texture(lastPiece);
				pieceTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				
				pieces.add(pieceTex);
				// The Texture already holds the pixels, so the temporary remainder pixmap can be
				// freed at once.
				lastPiece.dispose();
			}
			
			// COORDS is read as flat x, y pairs, one point per pair, so point k uses entries 2k
			// and 2k+1.
			for (int i=0; i<COORDS.length/2; i++)
			{
				// x is kept; y becomes image height minus the table value plus 60. With a
				// 10,900-row image the first pair gives (315.737, 153.69).
				Vector2 v = new Vector2((float)COORDS[i*2], pixmap.getHeight()-(float)COORDS[i*2+1] + 60);
				points.add(v);
			}
			
			data = new Data();
			data.pieces = pieces;
			data.points = points;
			data.totalWidth = pixmap.getWidth();
			data.totalHeight = pixmap.getHeight();
			// The shared buffer is freed only after the loop, since every full strip was copied
			// through it.
			piece.dispose();
			
			// The source image is not needed once the textures exist; a later rebuild requires
			// loading it again.
			GlobalAssetManager.getInstance().unload(FILENAME);
		}
		
		return data;
	}
	
	/**
	 * Needs a prior getData because it reads the cache without building it; levelIndex is 0-based,
	 * in COORDS order.
	 */
	public static Vector2 getPoint(int levelIndex)
	{
		return data.points.get(levelIndex);
	}
	
	/**
	 * Frees every strip texture and clears the cache so the next getData rebuilds; when nothing
	 * was built it only resets the cache.
	 */
	public static void dispose()
	{
		if (data != null)
		{
			if (data.pieces != null)
			{
				for (int i=0; i<data.pieces.size; i++)
				{
					data.pieces.get(i).dispose();
				}
			}
		}
		data = null;
	}
	
	/**
	 * Level marker table of x, y pairs; pair k is the position for level index k before getData's
	 * y conversion.
	 */
	private static final double[] COORDS = new double[]
	{
		315.737, 10806.31
		,230.346, 10787.869
		,149.138, 10793.529
		,69.234, 10755.963
		,127.313, 10702.068
		,208.603, 10680.582
		,297.420, 10692.062
		,367.464, 10749.771
		,438.438, 10712.075
		,345.492, 10611.013
		,436.464, 10542.323
		,380.786, 10450.794
		,287.413, 10441.905
		,181.972, 10446.628
		,91.730, 10447.372
		,46.730, 10353.372
		,142.003, 10327.628
		,231.953, 10332.628
		,307.426, 10338.840
		,377.470, 10301.816
		,418.810, 10206.558
		,396.095, 10101.148
		,311.031, 10035.753
		,225.300, 10087.247
		,134.267, 10117.239
		,61.805, 10044.257
		,136.031, 9947.753
		,83.535, 9856.399
		,157.982, 9808.286
		,243.984, 9799.621
		,333.127, 9825.024
		,413.252, 9858.749
		,422.812, 9767.036
		,337.445, 9721.451
		,247.388, 9711.445
		,160.831, 9704.883
		,135.464, 9610.323
		,55.816, 9573.621
		,91.231, 9493.719
		,187.350, 9481.300
		,282.078, 9500.312
		,403.115, 9497.816
		,421.724, 9405.328
		,312.114, 9386.036
		,201.057, 9389.621
		,108.641, 9389.065
		,41.712, 9318.595
		,168.966, 9285.656
		,288.823, 9284.508
		,421.165, 9291.180
		,415.431, 9047.374
		,328.470, 9054.154
		,240.813, 9055.661
		,163.920, 9033.265
		,97.885, 8984.149
		,62.010, 8904.313
		,152.067, 8894.307
		,242.003, 8931.230
		,308.447, 8965.105
		,382.396, 8977.228
		,442.075, 8928.918
		,408.133, 8846.463
		,427.501, 8765.879
		,422.237, 8664.162
		,330.372, 8631.909
		,237.197, 8645.394
		,148.530, 8648.364
		,56.457, 8627.486
		,105.211, 8539.033
		,179.354, 8518.394
		,258.073, 8514.202
		,334.681, 8511.768
		,412.230, 8464.036
		,362.199, 8393.992
		,292.155, 8363.973
		,210.140, 8372.025
		,139.945, 8390.750
		,60.966, 8379.418
		,114.781, 8298.038
		,92.209, 8212.067
		,31.991, 8103.810
		,82.416, 8044.056
		,158.115, 8069.053
		,234.394, 8133.122
		,320.691, 8118.326
		,383.496, 8053.212
		,438.394, 7949.707
		,399.651, 7872.476
		,317.146, 7862.438
		,232.117, 7914.000
		,155.095, 7954.463
		,84.882, 7950.092
		,40.388, 7875.725
		,53.375, 7776.732
		,98.753, 7697.437
		,124.090, 7615.511
		,192.092, 7593.488
		,262.136, 7593.488
		,348.440, 7604.832
		,422.237, 7583.482
		,97.462, 7338.733
		,164.883, 7362.816
		,230.136, 7362.997
		,297.468, 7337.519
		,297.468, 7257.468
		,344.751, 7190.360
		,414.279, 7184.463
		,383.978, 7108.770
		,307.475, 7097.367
		,220.976, 7111.068
		,142.903, 7117.714
		,79.162, 7094.977
		,97.342, 7015.316
		,170.783, 6983.877
		,264.758, 6981.166
		,337.847, 6952.374
		,404.347, 6913.907
		,449.492, 6817.191
		,371.112, 6776.558
		,316.409, 6731.268
		,355.823, 6669.456
		,432.046, 6666.866
		,407.538, 6597.052
		,287.462, 6627.071
		,227.424, 6677.103
		,169.376, 6734.385
		,95.637, 6756.130
		,47.362, 6685.400
		,116.695, 6611.660
		,193.778, 6578.109
		,268.715, 6555.993
		,336.418, 6511.676
		,352.494, 6428.131
		,247.437, 6386.920
		,187.399, 6306.870
		,229.896, 6255.397
		,301.248, 6272.804
		,376.191, 6283.739
		,438.540, 6231.456
		,382.797, 6152.608
		,305.559, 6129.003
		,212.540, 6094.789
		,111.470, 6073.114
		,70.090, 5960.000
		,173.519, 5983.698
		,270.401, 5981.612
		,350.667, 5946.685
		,417.544, 5896.611
		,338.493, 5841.645
		,223.489, 5850.619
		,101.896, 5602.079
		,92.936, 5521.166
		,166.764, 5541.123
		,232.397, 5575.037
		,303.041, 5585.664
		,388.852, 5578.504
		,431.521, 5487.948
		,429.815, 5402.118
		,358.027, 5397.723
		,264.568, 5353.049
		,219.552, 5273.067
		,114.885, 5281.089
		,45.730, 5254.499
		,88.569, 5184.455
		,201.776, 5157.155
		,255.190, 5104.071
		,185.146, 5064.046
		,103.372, 5065.626
		,53.218, 4997.866
		,128.159, 4965.182
		,188.197, 4885.131
		,182.664, 4801.345
		,311.015, 4903.532
		,381.059, 4843.494
		,326.872, 4806.189
		,257.129, 4767.477
		,267.135, 4697.433
		,347.185, 4687.427
		,415.827, 4630.074
		,355.423, 4594.908
		,290.703, 4600.757
		,308.730, 4506.037
		,215.140, 4496.984
		,117.730, 4516.037
		,48.495, 4472.321
		,53.552, 4292.422
		,98.754, 4371.636
		,158.791, 4421.668
		,231.857, 4406.317
		,301.902, 4426.329
		,397.910, 4464.950
		,447.660, 4371.616
		,390.367, 4269.699
		,449.730, 4163.480
		,384.915, 4098.351
		,287.228, 4074.153
		,207.178, 4074.153
		,126.835, 4085.901
		,64.417, 4020.675
		,132.984, 3992.038
		,393.920, 3755.586
		,287.462, 3760.856
		,198.525, 3790.415
		,123.054, 3804.677
		,48.889, 3768.526
		,102.339, 3725.732
		,170.619, 3690.524
		,192.959, 3617.976
		,120.598, 3588.049
		,47.311, 3560.730
		,67.324, 3490.686
		,151.517, 3474.702
		,188.864, 3403.365
		,91.728, 3412.618
		,72.697, 3328.793
		,157.380, 3332.587
		,254.446, 3366.690
		,314.147, 3409.902
		,366.090, 3352.497
		,298.138, 3312.358
		,217.418, 3260.541
		,295.875, 3197.328
		,386.788, 3184.706
		,439.306, 3100.441
		,328.345, 3087.725
		,255.884, 3073.133
		,187.399, 3050.409
		,115.251, 3040.045
		,59.612, 2954.388
		,133.198, 2948.046
		,209.836, 2955.366
		,267.450, 2890.308
		,188.506, 2845.067
		,107.349, 2850.283
		,59.447, 2763.956
		,136.668, 2752.965
		,215.919, 2731.652
		,208.124, 2636.456
		,247.437, 2560.100
		,354.575, 2530.441
		,423.099, 2474.271
		,374.279, 2430.218
		,296.403, 2439.032
		,297.468, 2369.981
		,390.453, 2336.450
		,451.339, 2273.481
		,377.568, 2216.149
		,276.458, 2211.184
		,199.857, 2215.830
		,116.457, 2211.743
		,432.091, 1955.803
		,386.409, 1916.440
		,327.221, 1937.787
		,253.244, 1959.765
		,183.628, 1917.361
		,257.443, 1855.390
		,307.475, 1775.340
		,245.174, 1736.446
		,172.255, 1764.760
		,97.246, 1766.311
		,53.012, 1726.082
		,38.505, 1647.284
		,77.330, 1575.214
		,160.642, 1515.728
		,197.040, 1618.645
		,277.456, 1615.239
		,330.468, 1538.442
		,405.177, 1546.040
		,447.205, 1475.151
		,437.557, 1387.817
		,397.531, 1315.050
		,449.815, 1254.471
		,411.282, 1179.937
		,442.723, 1098.723
		,448.494, 1004.855
		,393.091, 945.421
		,321.578, 936.908
		,254.866, 955.233
		,173.697, 971.004
		,98.676, 969.965
		,50.209, 919.023
		,68.557, 834.748
		,135.864, 817.731
		,217.418, 824.741
		,302.651, 785.782
		,233.190, 743.751
		,281.299, 699.559
		,357.506, 684.653
		,441.132, 646.901
		,382.541, 606.659
		,283.422, 621.163
		,198.550, 616.452
		,190.726, 537.976
		,167.105, 473.311
		,93.413, 496.275
		,47.311, 434.496
		,96.257, 376.938
		,174.472, 383.576
		,272.326, 380.025
		,367.584, 383.376
	};
}
