package com.calnozo.skiresort.main;

import com.calnozo.skiresort.animated.AnimatedElement;
import com.calnozo.skiresort.animated.AnimatedPointer;
import com.calnozo.skiresort.utils.GraphicsContainer;
import com.calnozo.skiresort.utils.MotionEvent;
import com.calnozo.skiresort.views.MenuView;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main canvas that renders all views and deals with touch events
 * 
 *
 */
public class MainCanvas extends Canvas {
	/**
	 * A reference to the Main Activity
	 */
	private MainActivity mainActivity;
	/**
	 * The focus on the pointer
	 */
	private AnimatedElement focus;
	/**
	 * The pointer arrow
	 */
	private AnimatedPointer pointer;

	/**
	 * Public constructor
	 * @param mainActivity - reference to a main activity
	 */
	public MainCanvas(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		try {
			// Any failure loading the pointer image is ignored, and pointer then stays null. The
			// pointer's area is sized from the canvas size at construction time.
			pointer = new AnimatedPointer(Image.createImage("/pointerarrow.png"), getWidth(), getHeight());
		} catch(Exception e) {}
	}

	/**
	 * Paints the screen when the canvas is repainted
	 */
	@Override
	protected void paint(Graphics graphics) {
		GraphicsContainer g = new GraphicsContainer(graphics);
		// the kitchen, map and menu need portrait orientation
		if (getWidth() > getHeight() && (mainActivity.getState() == MainActivity.State.KITCHEN || mainActivity.getState() == MainActivity.State.MAP || mainActivity.getState() == MainActivity.State.MENU)) {
			// In landscape, a portrait-only state pauses the game and shows a message instead of
			// its view. The early return skips the view and the pointer.
			mainActivity.pause();	
			String message;
			switch(mainActivity.getLanguage()) {
				case 1: message = "Veuillez rÃ©orienter l'Ã©cran de votre appareil.";break;
				case 2: message = "Bitte den Bildschirm des Handys neu orientieren.";break;
				case 3: message = "Reorienta o ecrÃ£ do telemÃ³vel.";break;
				case 4: message = "Reorienta la pantalla del dispositivo.";break;
				default: message = "Please reorientate handset screen.";break;
			}
			// Uppercase is needed because BMPFont.ctoi maps only digits, A-Z and a few symbols.
			// Other lowercase letters would all fall into its catch-all slot.
			message = message.toUpperCase();
			g.setColor(0xFFFFFFFF);
			g.fillRect(0,0,getWidth(),getHeight());
			// This centres the text. For example, a 240 px wide screen with a 160 px message gives
			// x = 120 - 80 = 40. The vertical offset uses the Graphics font height, not the bitmap
			// font's height.
			g.translate(getWidth()/2-mainActivity.getBrady().measure(message)/2,(getHeight()/2 - g.getFont().getHeight()/2));
			mainActivity.getBrady().renderString(g, 0xFF000000, message);
			// Undo the translation so the next paint starts at the canvas origin again.
			g.translate(-(getWidth()/2-mainActivity.getBrady().measure(message)/2),-(getHeight()/2 - g.getFont().getHeight()/2));
			// Keep requesting frames so the orientation check reruns until the screen is rotated
			// back.
			mainActivity.invalidate();
			return;
		}
		
		// Placing default before cases 8 and 9 does not change matching, so those states still
		// draw.
		switch(mainActivity.getState()) {
			case MainActivity.State.SPLASH_1:mainActivity.getSplashOne().onDraw(g);break;
			case MainActivity.State.SPLASH_2:mainActivity.getSplashTwo().onDraw(g);break;
			case MainActivity.State.MENU:mainActivity.getMenu().onDraw(g);break;
			case MainActivity.State.KITCHEN:mainActivity.getKitchen().onDraw(g);break;
			case MainActivity.State.MAP:mainActivity.getMap().onDraw(g);break;
			default:break;
			case MainActivity.State.SOUND:mainActivity.getSoundView().onDraw(g);break;
			case MainActivity.State.LANGUAGE:mainActivity.getLanguageView().onDraw(g);break;
		}
		
		// A focused element is re-targeted every frame, so the pointer follows it as it moves.
		if (focus != null) {
			pointer.setTarget(focus);
		} else  {
			// With no focus yet, traverse is called with null to pick a starting element. Only the
			// menu branch sets the pointer target at once; the others get it on the next frame.
			if (mainActivity.getState() == MainActivity.State.LANGUAGE) {
				focus = mainActivity.getLanguageView().traverse(focus, UP);
			} else if(mainActivity.getState() == MainActivity.State.SOUND) {
				focus = mainActivity.getSoundView().traverse(focus, LEFT);
			} else if(mainActivity.getState() == MainActivity.State.MENU) {
				focus = mainActivity.getMenu().traverse(focus, UP);
				if (focus != null) {
					pointer.setTarget(focus);
				}
			}
		}
		// The pointer is hidden on the two splash screens and whenever nothing has focus.
		if (mainActivity.getState() != MainActivity.State.SPLASH_1 && mainActivity.getState() != MainActivity.State.SPLASH_2 && focus != null)
			pointer.render(g, 0L);
		
	}

	/**
	 * Communicates a motion event to the correct receiver
	 * @param type - the Motion Event type
	 * @param x - the x coordinate on the screen
	 * @param y - the y coordinate on the screen
	 */
	private void sendMotionEvent(int type, int x, int y) {
		// Request a redraw first so any change the view makes in response is painted.
		mainActivity.invalidate();
		switch(mainActivity.getState()) {
			case MainActivity.State.SPLASH_1:mainActivity.getSplashOne().onTouchEvent(new MotionEvent(type, x, y));break;
			case MainActivity.State.SPLASH_2:mainActivity.getSplashTwo().onTouchEvent(new MotionEvent(type, x, y));break;
			case MainActivity.State.MENU:mainActivity.getMenu().onTouchEvent(new MotionEvent(type, x, y));break;
			case MainActivity.State.KITCHEN:mainActivity.getKitchen().onTouchEvent(new MotionEvent(type, x, y));break;
			case MainActivity.State.MAP:mainActivity.getMap().onTouchEvent(new MotionEvent(type, x, y));break;
			case MainActivity.State.LANGUAGE:mainActivity.getLanguageView().onTouchEvent(new MotionEvent(type, x, y));break;
			case MainActivity.State.SOUND:mainActivity.getSoundView().onTouchEvent(new MotionEvent(type, x, y));break;
			default:break;
		}
	}

	/**
	 * Gets the width of the area the canvas draws in
	 * @return the width in pixels
	 */
	public int getRZWidth() {
		return getWidth();
	}

	/**
	 * Gets the height of the area the canvas draws in
	 * @return the height in pixels
	 */
	public int getRZHeight() {
		return getHeight();
	}

	/**
	 * Gets the factor that turns an image's pixel height into layout pixels
	 * @return 1, as images are drawn at their own size
	 */
	public float getHFactor() {
		return 1;
	}

	public AnimatedElement getFocus() {
		return focus;
	}
	
	/**
	 * Gets the neighboring object of the selected focus
	 * @param dir - the direction to find a neighbor, using Canvas.UP etc
	 * @return the neighboring AnimatedElement object
	 */
	private AnimatedElement getNeighbor(int dir) {
		mainActivity.invalidate();
		switch(mainActivity.getState()) {
			// traverse may return null. keyPressed then clears the focus.
			case MainActivity.State.MENU:return mainActivity.getMenu().traverse(focus, dir);
			case MainActivity.State.KITCHEN:return mainActivity.getKitchen().traverse(focus, dir);
			case MainActivity.State.MAP:return mainActivity.getMap().traverse(focus, dir);
			case MainActivity.State.LANGUAGE:return mainActivity.getLanguageView().traverse(focus, dir);
			case MainActivity.State.SOUND:return mainActivity.getSoundView().traverse(focus, dir);
		}
		
		// States without traversal, such as the splash screens, keep the current focus.
		return focus;
	}
	
	/**
	 * Sets the focus to a specific object (for resuming from a state)
	 * @param focus - the desired AnimatedElement focus
	 */
	public void setFocus(AnimatedElement focus) {
		this.focus = focus;
		// Retarget at once so the pointer does not wait for the next paint.
		pointer.setTarget(focus);
	}

	/**
	 * Gets called when a key is pressed
	 */
	@Override
	protected void keyPressed(int keyCode) {
		// These raw key codes are checked before getGameAction. Each one returns, so it never also
		// acts as a direction or FIRE.
		if (keyCode == -11){
			mainActivity.onBackPressed();
			return;
		}
		if (keyCode == -6){
			if (mainActivity.getState() == MainActivity.State.MENU) {//on menu, select quit
				mainActivity.getMenu().quitSelect();
			} else if (mainActivity.getState() == MainActivity.State.MAP && !mainActivity.isPaused()) {//on the map, select kitchen
				mainActivity.openKitchen();
			}
			return;
		}
		if (keyCode == -7){
			if (mainActivity.getState() == MainActivity.State.KITCHEN && !mainActivity.isPaused()) {//in the kitchen, select map
				mainActivity.openMap();
			}
			return;
		}
		switch(getGameAction(keyCode)) {//handle key down events
			case UP:
			case RIGHT:
			case DOWN:
			case LEFT:
				// Focus is replaced even when no neighbour exists. In that case the pointer keeps
				// its old target but the focus becomes null.
				focus = getNeighbor(getGameAction(keyCode));
				if (focus != null) {
					pointer.setTarget(focus);
				}
				break;
			case FIRE:
				// FIRE acts as a touch press at the focused element, or at (1,1) with no focus.
				// The pointer shows its click look until keyReleased restores it.
				pointer.setFilter(MenuView.filter_dark);
				pointer.setPNG("pointerarrow_click");
				if (focus != null) {
					pointerPressed((int)focus.getX(Long.MAX_VALUE),(int)focus.getY(Long.MAX_VALUE));
				} else {
					pointerPressed(1, 1);
				}
				break;
		}
	}

	/**
	 * Held keys do not repeat; each move needs a fresh press.
	 */
	@Override
	protected void keyRepeated(int keyCode) {
	}

	/**
	 * Gets called when a key is released
	 */
	@Override
	protected void keyReleased(int keyCode) {
		mainActivity.getTime();
		switch(getGameAction(keyCode)) {//handle key up events
			case FIRE:
				if (focus != null) {
					// The release goes to the same point as the matching press in keyPressed.
					pointerReleased((int)focus.getX(Long.MAX_VALUE),(int)focus.getY(Long.MAX_VALUE));
				} else {
					pointerReleased(1, 1);
				}
				pointer.setFilter(null);
				pointer.setPNG("pointerarrow");
				break;
		}
	}

	/**
	 * Handles any touchscreen release (end) events
	 */
	@Override
	protected void pointerReleased(int x, int y) {
		// Motion event type 1 is release, 2 is press and 3 is drag.
		sendMotionEvent(1, x, y);
	}

	/**
	 * Handles any touchscreen pressed event
	 */
	@Override
	protected void pointerPressed(int x, int y) {
		sendMotionEvent(2, x, y);
	}
	
	/**
	 * Handles any touchscreen motion event
	 */
	@Override
	protected void pointerDragged(int x, int y) {
		sendMotionEvent(3, x, y);
	}
	
}
