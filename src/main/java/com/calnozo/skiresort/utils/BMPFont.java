package com.calnozo.skiresort.utils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Rasterized fonts
 * 
 *
 */
public class BMPFont {
	
	/**
	 * Index table storing all character ordinals and their corresponding position in the RGB array
	 */
	private int[] table;
	/**
	 * The RGB array of each character
	 */
	private int[][] rgb;
	/**
	 * The individual widths of each character
	 */
	private int[] width;
	
	/**
	 * The (whole) height of the font
	 */
	private int height;
	
	/**
	 * The image array
	 */
	private Image[] txt;
	
	/**
	 * Index table storing all white character ordinals and their corresponding position in the RGB array
	 */
	private int[] whiteTable;
	/**
	 * The white RGB array of each character
	 */
	private int[][] whiteRgb;
	/**
	 * The individual widths of each white character
	 */
	private int[] whiteWidth;
	
	/**
	 * The (whole) height of the white font
	 */
	private int whiteHeight;
	
	/**
	 * The white image array
	 */
	private Image[] whiteTxt;

	/**
	 * The public constructor
	 * @param fileDir - the resources folder where the character PNG files are located
	 * @param fontType - the characters available in the font, in order
	 */
	public BMPFont(String fileDir,String fontType) {
		// One extra slot past the glyphs holds the space character.
		this.rgb = new int[fontType.length()+1][];
		this.width = new int[fontType.length()+1];
		this.height = 0;
		// Size 74 matches ctoi's range of 0..73. Slots never assigned stay 0, so a character
		// missing from fontType draws as the first glyph.
		this.table = new int[74];
		// Only the first fontType.length() images are filled. The space slot has no image.
		this.txt = new Image[74];
		
		try {
			for(int i=0;i<fontType.length();i++) {
				// The file name comes from lookup. For example, '!' loads "exclamation.png", and
				// 'A' loads "A.png".
				Image imagesrc = Image.createImage("/"+fileDir+"/"+BMPFont.lookup(fontType.charAt(i))+".png");
				
				this.txt[i] = imagesrc;
				
				this.rgb[i] = new int[imagesrc.getWidth()*imagesrc.getHeight()];
	
				imagesrc.getRGB(rgb[i], 0, imagesrc.getWidth(), 0, 0, imagesrc.getWidth(), imagesrc.getHeight());
				table[ctoi(fontType.charAt(i))] = i;
				width[i] = imagesrc.getWidth();
				// The font height is the tallest glyph.
				height = Math.max(height, imagesrc.getHeight());
				
			}
			// the extra last entry is the blank space character
			width[fontType.length()] = width[0]/2;
			rgb[fontType.length()] = new int[width[fontType.length()]*height];
			for(int k=0;k<rgb[fontType.length()].length;k++) {
				rgb[fontType.length()][k] = 0;
			}
			// ctoi(' ') is 73, the catch-all slot. Every character ctoi does not list therefore
			// renders as blank space.
			table[ctoi(' ')] = fontType.length();
		} catch (Exception e) {}
		
		this.whiteRgb = new int[fontType.length()+1][];
		this.whiteWidth = new int[fontType.length()+1];
		this.whiteHeight = 0;
		this.whiteTable = new int[74];
		this.whiteTxt = new Image[74];
		
		try {
			for(int i=0;i<fontType.length();i++) {
				// The white set comes from the folder name plus "white". For example, "font"
				// becomes "/fontwhite/A.png".
				Image imagesrc = Image.createImage("/"+fileDir+"white/"+BMPFont.lookup(fontType.charAt(i))+".png");
						
				this.whiteTxt[i] = imagesrc;
						
				this.whiteRgb[i] = new int[imagesrc.getWidth()*imagesrc.getHeight()];
			
				imagesrc.getRGB(whiteRgb[i], 0, imagesrc.getWidth(), 0, 0, imagesrc.getWidth(), imagesrc.getHeight());
				whiteTable[ctoi(fontType.charAt(i))] = i;
				whiteWidth[i] = imagesrc.getWidth();
				whiteHeight = Math.max(whiteHeight, imagesrc.getHeight());
				
			}
			whiteWidth[fontType.length()] = whiteWidth[0]/2;
			whiteRgb[fontType.length()] = new int[whiteWidth[fontType.length()]*whiteHeight];
			for(int k=0;k<whiteRgb[fontType.length()].length;k++) {
				whiteRgb[fontType.length()][k] = 0;
			}
			whiteTable[ctoi(' ')] = fontType.length();
			
		} catch (Exception e) {}
		
	}
	
	/**
	 * Renders a string to a corresponding graphics object
	 * @param c - a graphics object
	 * @param argb - the color
	 * @param text- the string to render
	 */
	public void renderString(Graphics c,int argb,String text) {
		int xoffset = 0;
		// dark colors use the regular glyphs, light colors the white ones
		if (((0xff0000&argb)>>16) + ((0xff00&argb)>>8) + (0xff&argb) < 192*2) {
			for(int i=0;i<text.length();i++){
				int index = table[ctoi(text.charAt(i))];
				// The last index is the space. It has no image and only advances x.
				if (index < width.length-1)
					c.drawImage(txt[index], xoffset, 0, 0);
				xoffset += width[index];
			}
		} else {
			for(int i=0;i<text.length();i++){
				int index = whiteTable[ctoi(text.charAt(i))];
				if (index < whiteWidth.length-1)
					c.drawImage(whiteTxt[index], xoffset, 0, 0);
				xoffset += whiteWidth[index];
			}
		}
	    
	}
	
	/**
	 * Renders a string to a corresponding graphic object at position
	 * @param c - graphics object
	 * @param argb - the color 
	 * @param text - the string to be rendered
	 * @param x - the starting (x) position
	 * @param y - the starting (y) position
	 */
	public void renderString(Graphics c,int argb,String text,int x,int y) {
		// Translate, draw, then translate back, so the caller's origin is unchanged.
		c.translate(x, y);
		renderString(c, argb, text);
		c.translate(-x, -y);
	}
	
	/**
	 * Measures the width of the string (in pixels)
	 * @param text - the string
	 * @return pixel width
	 */
	public int measure(String text) {
		int textWidth = 0;
		// Widths always come from the regular set, even for text that renderString draws in white.
		for(int i=0;i<text.length();i++){
			textWidth += width[table[ctoi(text.charAt(i))]];
		}
		return textWidth;
	}
	
	/**
	 * Converts a character to the correct position
	 * @param c - the character
	 * @return - the position
	 */
	public int ctoi(char c) {
		int ic = c;
		// Digits map to 0-9 and A-Z to 10-35; for example, 'C' (67) maps to 67 - 65 + 10 = 12. The
		// listed symbols take 36-72, and everything else takes 73.
		if (ic >= 48 && ic < 58) {//0-9
			ic = ic - 48;
		} else if (ic >= 65 && ic < 91) {//A-Z
			ic = ic - 65 + 10;
		} else if (c == 'x') {// x
			return 36;
		} else if (c == '$') {// dollar
			return 37;
		} else if (c == ',') {// comma
			return 38;
		} else if (c == '/') {// slash
			return 39;
		} else if (c == ':') {// colon
			return 40;
		} else if (c == '+') {// plus
			return 41;
		} else if (c == '-') {// minus
			return 42;
		} else if (c == '\'') {// apostrophe
			return 43;
		} else if (c == '!') {// exclamation
			return 44;
		} else if (c == '.') {// period
			return 45;
		} else if (c == '?') {// question
			return 46;
		} else if (c == '(') {// leftbracket
			return 47;
		} else if (c == ')') {// rightbracket
			return 48;
		} else if (c == '@') {// alias
			return 49;
		} else if (c == 'c') {// copyright
			return 50;
		} else if (c == '\u00c1') {// A1
			return 51;
		} else if (c == '\u00c2') {// A2
			return 52;
		} else if (c == '\u00c0') {// A3
			return 53;
		} else if (c == '\u00c4') {// A4
			return 54;
		} else if (c == '\u00c3') {// A5
			return 55;
		} else if (c == '\u00aa') {// A7
			return 56;
		} else if (c == '\u00c7') {// C6
			return 57;
		} else if (c == '\u00c9') {// E1
			return 58;
		} else if (c == '\u00ca') {// E2
			return 59;
		} else if (c == '\u00c8') {// E3
			return 60;
		} else if (c == '\u00cd') {// I1
			return 61;
		} else if (c == '\u00a1') {// invertexclamation
			return 62;
		} else if (c == '\u00bf') {// invertquestion
			return 63;
		} else if (c == '\u00d1') {// N5
			return 64;
		} else if (c == '\u00d3') {// O1
			return 65;
		} else if (c == '\u00d4') {// O2
			return 66;
		} else if (c == '\u00d6') {// O4
			return 67;
		} else if (c == '\u00d5') {// O5
			return 68;
		} else if (c == '\u00ba') {// O7
			return 69;
		} else if (c == '\u00da') {// U1
			return 70;
		} else if (c == '\u00db') {// U2
			return 71;
		} else if (c == '\u00dc') {// U4
			return 72;
		}  else {
			return 73;
		}
		// Only digits and uppercase letters reach this return.
		return ic;
	}
	
	/**
	 * Character to String conversion
	 * @param c - the character
	 * @return String representation
	 */
	public static String lookup(char c) {
		switch(c) {
		case '!': return "exclamation";
		case '$': return "dollar";
		case ',': return "comma";
		case '+': return "plus";
		case '-': return "minus";
		case '\'': return "apostrophe";
		case '.': return "period";
		case '?': return "question";
		case '@': return "alias";
		case '/': return "slash";
		case ':': return "colon";
		case '(': return "leftbracket";
		case ')': return "rightbracket";
		case 'c': return "copyright";
		case 'x': return "smallx";
		//############ Latin-1 ###############
		case '\u00c1': return "A1";
		case '\u00c2': return "A2";
		case '\u00c0': return "A3";
		case '\u00c4': return "A4";
		case '\u00c3': return "A5";
		case '\u00aa': return "A7";
		case '\u00c7': return "C6";
		case '\u00C9': return "E1";
		case '\u00CA': return "E2";
		case '\u00C8': return "E3";
		case '\u00CD': return "I1";
		case '\u00A1': return "invertexclamation";
		case '\u00BF': return "invertquestion";
		case '\u00D1': return "N5";
		case '\u00D3': return "O1";
		case '\u00D4': return "O2";
		case '\u00D5': return "O5";
		case '\u00D6': return "O4";
		case '\u00BA': return "O7";
		case '\u00DA': return "U1";
		case '\u00DB': return "U2";
		case '\u00DC': return "U4";
		}
		// Letters and digits use the character itself as the file name.
		return String.valueOf(c);
	}
}
