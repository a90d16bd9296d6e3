/*
 * Builds the right Bubble subclass for a Type, and rewrites duck types as plain colours when the
 * game is not a duck game. Callers can convert a type first and then create the bubble from the
 * result.
 */
package com.me.piggy.bubs;

import com.me.piggy.Consts;

public class BubbleFactory {
    
    // create by enum
    public static Bubble create(Bubble.Type type, float x, float y) {

        Bubble b;

        // Switching on a null type throws NullPointerException; unlike convertBubbleByGameType,
        // there is no null check here.
        switch (type) {

        case RED:
        case GREEN:
        case BLUE:
        case CYAN:
        case MAGENTA:
        case YELLOW:
            // The six plain colours share NormalBubble, and the type tells it which colour to use.
            b = new NormalBubble(type, x, y);
            break;

        case RED_DUCK:
        case GREEN_DUCK:
        case BLUE_DUCK:
        case CYAN_DUCK:
        case MAGENTA_DUCK:
        case YELLOW_DUCK:
            // The six duck types share DuckBubble.
            b = new DuckBubble(type, x, y);
            break;

        case FOAM:
            b = new FoamBubble(type, x, y);
            break;

        case RAINBOW:
            b = new RainbowBubble(type, x, y);
            break;

        case RAINBOW_BOOST:
            b = new RainbowBoostBubble(type, x, y);
            break;

        case AIR:
            b = new AirBubble(type, x, y);
            break;

        case SPONGE:
            b = new SpongeBubble(type, x, y);
            break;

        case MOLD:
            b = new MoldBubble(type, x, y);
            break;
        case MINE:
            b = new MineBubble(type, x, y);
            break;
        case VENT:
            b = new VentBubble(type, x, y);
            break;
        case MAGIC:
            // MAGIC is built as ElectricBubble.
            b = new ElectricBubble(type, x, y);
            break;
        case SOAP:
            b = new SoapBubble(type, x, y);
            break;
        case ROW_CLEARING:
            // ROW_CLEARING is built as RowCleaningBubble.
            b = new RowCleaningBubble(type, x, y);
            break;
        case GRAVITY:
            b = new GravityBubble(type, x, y);
            break;
        case RED_PLUS:
        case GREEN_PLUS:
        case BLUE_PLUS:
        case CYAN_PLUS:
        case MAGENTA_PLUS:
        case YELLOW_PLUS:
            // The six plus types share PlusBubble.
            b = new PlusBubble(type, x, y);
            break;

        // Every current Type has a case above, so only a constant added later without a case
        // reaches this plain Bubble.
        default:
            b = new Bubble(type, x, y);
            break;
        }

        return b;
    }
    
    public static Bubble.Type convertBubbleByGameType(Bubble.Type type) {
    	
    	// Null passes through as null.
    	if (type == null) {
    		return null;
    	}
    	
    	// In a non-duck game each duck type becomes its plain colour (for example CYAN_DUCK
    	// becomes CYAN); every other type, and every type in a duck game, is returned unchanged.
    	if (!Consts.IS_DUCK_GAME) {
    		switch (type) {
    		case RED_DUCK:
    			type = Bubble.Type.RED;
    			break;
    		case GREEN_DUCK:
    			type = Bubble.Type.GREEN;
    			break;
    		case BLUE_DUCK:
    			type = Bubble.Type.BLUE;
    			break;
    		case CYAN_DUCK:
    			type = Bubble.Type.CYAN;
    			break;
    		case MAGENTA_DUCK:
    			type = Bubble.Type.MAGENTA;
    			break;
    		case YELLOW_DUCK:
    			type = Bubble.Type.YELLOW;
    			break;
    		default:
    			break;
    		}
    	}
    	
    	return type;
    }
    
}
