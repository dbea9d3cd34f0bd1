/*
 * Draws and drives the resort's main play screen. On the first onDraw it lays out the scene, the
 * rooms, the buttons and the per-room upgrade markers on a virtual canvas as wide as the
 * background image. Each frame then draws rooms, patient slots, stress bars, the open patient card
 * and at most one modal overlay, and schedules the next frame. Touch input is a press that arms
 * select_option, drags that may disarm it, and a release that acts on it, while traverse maps key
 * directions to the next focus element. Flags record which layers exist, overlays share the
 * overmenu list, and room codes 0 to 4 name the rooms with 5 for the square.
 */
package com.calnozo.skiresort.views;

import com.calnozo.skiresort.animated.AnimatedElement;
import com.calnozo.skiresort.animated.AnimatedOrder;
import com.calnozo.skiresort.animated.Appliance;
import com.calnozo.skiresort.animated.OrderItem;
import com.calnozo.skiresort.animated.Patient;
import com.calnozo.skiresort.animated.StatusBar;
import com.calnozo.skiresort.c2m.C2MValues;
import com.calnozo.skiresort.main.MainActivity;
import com.calnozo.skiresort.utils.GraphicsContainer;
import com.calnozo.skiresort.utils.List;
import com.calnozo.skiresort.utils.MotionEvent;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Game state such as patients, capacity, money, level and preferences is always read and changed
 * through the activity. Most element fields stay null until the first onDraw runs loadResources.
 */
public class KitchenView {
    /**
     * onDraw draws exactly the lines at dialog_index, dialog_index+1 and dialog_index+2, so this
     * value and those three draw slots have to agree.
     */
    public static final int LINES_PER_DIALOG = 3;

    /**
     * These are the codes stored in select_option. A press picks one, a drag may reset it to NONE,
     * and the release switch in onTouchEvent performs the matching action. The values only need to
     * be distinct, because they are compared and switched on but never ordered.
     */
    public static class MenuOption {
        public static final int NONE        =  0;
        public static final int MAP         =  1;
        public static final int PAUSE       =  2;
        public static final int ORDER       =  3;
        public static final int ORDER_OK    =  4;
        public static final int APPLIANCE   =  5;
        public static final int APP_OK      =  6;
        public static final int SPEEDUP     =  7;
        public static final int CALMDOWN    =  8;
        public static final int APP_MENU    =  9;
        public static final int APP_SLOT    = 10;
        public static final int APP_PLUS    = 11;
        public static final int APP_PLUSSLOT= 12;
        public static final int APP_TRASH   = 13;
        public static final int DELIVERY    = 14;
        public static final int UP_BACK     = 15;
        public static final int UP_UPGRADE  = 16;
        public static final int DIALOG      = 17;
        public static final int QUIT        = 18;
        public static final int SOUND       = 19;
        public static final int BACK        = 20;
        public static final int DELIVERY_NO = 21;
        public static final int LEVELUP_OK  = 22;
    }
    /**
     * Its width defines the virtual render width used everywhere. Each layout step divides the
     * canvas width by it to get the screen scale, and divides the canvas height by that scale to
     * get the render height.
     */
    private Image background;
    private Image note;
    private MainActivity activity;
    /**
     * This is the background element. Most layout positions are offsets from scene.getY(0), so it
     * must be built before the other scene elements.
     */
    private AnimatedElement scene;
    private StatusBar topbar;
    private AnimatedElement pause;
    /**
     * bwood's y also anchors the dialog box, its portrait, its button and its text lines.
     */
    private AnimatedElement twood;
    private AnimatedElement bwood;
    /**
     * The map button is hidden below level 3. Its y also anchors the empty patient placeholders,
     * and the delivery warning and exclamation are drawn over it.
     */
    private AnimatedElement map;
    private AnimatedElement kitchen;
    /**
     * There is one field per room code, 0 for skirental and 1 for trainer, and likewise below.
     * Each stays null while its room has no slots, because the loader returns early.
     */
    private Appliance skirental, trainer;
    private Appliance spa;
    private Appliance clinic;
    private Appliance restaurant;
    private AnimatedElement appboard;
    private AnimatedElement appnext, appprev;
    /**
     * These exist only while a patient card is open. unloadOrder sets ordercanv and orderok back
     * to null.
     */
    private AnimatedElement ordercanv;
    private AnimatedElement orderok;
    /**
     * Holds one OrderItem per ailment of the patient on the open card, in ailment order, so list
     * index i matches isCured(i) in onDraw.
     */
    private List orderitems;

    /**
     * apploaded starts as true, so the first unloadApp call passes its guard. With no room
     * selected at that point, that call only clears the flag.
     */
    private boolean loaded = false, apploaded = true, orderloaded = false, upgradeloaded = false;

    /**
     * aelist holds the base scene, drawn first, and appliances holds the rooms drawn over it.
     * menus holds the patient card, and overmenu holds the elements of whichever overlay is open.
     * In each list, later entries are drawn on top.
     */
    private List aelist, appliances, menus, overmenu;
    

    /**
     * select_option is the control armed by the last press. Every release resets it to NONE.
     */
    private int select_option = MenuOption.NONE, select_menu = -1, select_slot = -1, on_slot = -1;
    /**
     * removeOrder compares on_order with the removed order to decide whether the open card must
     * close first.
     */
    private AnimatedOrder select_order = null, on_order = null;
    /**
     * Holds the selected room, or null when the square is selected. getAppCode turns null into
     * code 5.
     */
    private Appliance select_appliance = null;
    /**
     * Holds the game time of the previous frame. Loaders use it as their start time, and onDraw
     * uses it to compute the delay until the next redraw.
     */
    private long last_time;
    /**
     * patient_select is the slot of the patient whose card is open, or -1. patient_move is a
     * target slot in the same room. patient_room is a target room code, with 5 meaning the square
     * through the send-to-lobby button. While APP_PLUS is armed, it is instead the index of the
     * pressed marker.
     */
    private int pageoffset = 0, patient_select = -1, patient_move = -1, patient_room = -1;
    private float clickx = -1;

    // Overhead menus //
    private List deliveries;
    private boolean deliveryloaded = false;
    private AnimatedElement deliverycanv, deliveryno;
    private int select_delivery = -1;
    /**
     * These icons are passed to every Appliance and drawn over a finished front patient and over
     * the map button.
     */
    private Image exclamation, warning;

    private AnimatedElement upcanv, upback;

    private boolean dialogloaded = false;
    /**
     * dialog_lines holds the wrapped text, one entry per line. dialog_index is the first line of
     * the page being shown and is always a multiple of LINES_PER_DIALOG. dialog_res is the speaker
     * image name, which onDraw also uses to pick the speaker's displayed name.
     */
    private String dialog_lines[];
    private int dialog_index;
    private String dialog_res;
    private AnimatedElement dialog_box, dialog_img, dialog_btn;

    private boolean options_loaded = false;
    private AnimatedElement optioncanv;
    /**
     * These are the pause-menu elements. unloadOptions recycles them, so loadOptions builds fresh
     * ones each time the menu opens.
     */
    private AnimatedElement quit, music, sound, back;

    private boolean leveluploaded = false;
    /**
     * The panel, figure and button are shared by the level-up and victory screens. isvictory
     * selects which text onDraw draws on the panel.
     */
    private AnimatedElement leveluppanel;
    private AnimatedElement levelupowner;
    private AnimatedElement levelupok;
    private boolean isvictory = false;
    /**
     * upupgrade holds the three pricetags of the upgrade panel, from top to bottom capacity, speed
     * and stress. It is null while the panel is closed. post_dialog_target is the focus to restore
     * when a dialog chain ends.
     */
    private AnimatedElement upupgrade[], post_dialog_target = null;
    /**
     * Holds one marker per room code 0 to 4. For an unbuilt room it is an add-room canvas, and for
     * a built room it is the upgrade icon beside the room. isupgrade decides whether each marker
     * is drawn and how.
     */
    private AnimatedElement[] upimg = new AnimatedElement[5];
    
    /**
     * infos is indexed by room code 0 to 5, the last being the square. dots holds, in index order,
     * the empty, full, in-progress and complete slot icons, the stress bar frame, and the upgrade
     * icon.
     */
    private Image infos[];
    private Image dots[];
    /**
     * Holds the cure time per room code 0 to 4. notifyCured writes it, and onDraw reads it to run
     * the hearts.
     */
    private long[] finish_times = {-10000, -10000, -10000, -10000, -10000};
    /**
     * Holds the index of the pricetag armed by the last press. The drag and release handlers read
     * it.
     */
    private int upgrade_over = -1;
    private AnimatedElement speedup, calmdown;
    /**
     * Holds the marker state per room code 0 to 4: -1, 0 or 1. It is set by loadResources,
     * onLevelUp, notifyCured and the purchase handlers in onTouchEvent.
     */
    private int[] isupgrade = {-1, -1, -1, -1, -1};
    private Image roomtag, graytag;
    /**
     * dialog_seq counts the chained messages still to be shown. last_dialog is the number of the
     * message now on screen, including the 100 offset.
     */
    private int dialog_seq = 0, last_dialog = 0;
    /**
     * Holds the game time of the last level-up. Tips wait 1000 ms after it and the special buttons
     * wait 3000 ms.
     */
    private long lvl_up_time = 0;

    /**
     * The square element draws a highlight image that appears only while the square is selected.
     */
    private AnimatedElement square;
    private Image squarelite;

    /**
     * Creates the lists and loads the images once. Layout waits for the first onDraw, because it
     * needs the canvas size.
     */
    public KitchenView(MainActivity activity) {
        this.activity = activity;
        aelist = new List();
        appliances = new List();
        menus = new List();
        overmenu = new List();
        orderitems = new List();
        try {
            background = Image.createImage("/background.png");
            note = Image.createImage("/patientcard_android.png");
            exclamation = Image.createImage("/patient_checkmark.png");
            warning = Image.createImage("/big_exclamation.png");
            // Order matters here: position i must hold the room whose getAppCode is i, with the
            // square last at index 5.
            infos = new Image[] {
                Image.createImage("/roominfo_skirental.png"),
                Image.createImage("/roominfo_trainer.png"), 
                Image.createImage("/roomminfo_clinic.png"), 
                Image.createImage("/roominfo_spa.png"), 
                Image.createImage("/roominfo_restaurant.png"), 
                Image.createImage("/roominfo_square.png"), 
            };
            dots = new Image[] {
                Image.createImage("/roomslots_empty.png"),
                Image.createImage("/roomslots_full.png"), 
                Image.createImage("/roomslots_inprogress.png"), 
                Image.createImage("/roomslots_complete.png"), 
                Image.createImage("/stressbar_empty.png"), 
                Image.createImage("/button_upgrade.png"), 
            };
            roomtag = Image.createImage("/upgrade_pricetag.png");
            graytag = Image.createImage("/upgrade_pricetag_unavailable.png");
            squarelite = Image.createImage("/building_townsquare_lvl1_hilite.png");
        } catch(Exception e) { }

        // Seeds last_time so that the first frame's delay calculation and the first loaders have a
        // start time.
        last_time = this.activity.getTime();
    }

    /**
     * Drops image and element references and unloads each open layer. It then asks the virtual
     * machine to collect them.
     */
    public void destroy() {
        // images
        background = null; note = null;
        exclamation = null; warning = null;
        appnext = null; appprev = null; roomtag = null; graytag = null;
        speedup = null; calmdown = null;
        if(upupgrade != null) {
            for(int i = 0; i < upupgrade.length; i++)
                upupgrade[i] = null;
        }
        for(int i = 0; i < infos.length; i++)
            infos[i] = null;
        for(int i = 0; i < dots.length; i++)
            dots[i] = null;
        // The top bar and its buttons are built together in loadResources, so topbar being
        // non-null shows that all four exist.
        if(topbar != null) {
            pause = null; kitchen = null; map = null; topbar = null;
        }
        
        // Only one of these three unloads runs, with apploaded tested first. The dialog, options
        // and level-up layers are checked separately below.
        if(apploaded)
            unloadApp();
        else if(orderloaded)
            unloadOrder();
        else if(upgradeloaded)
            unloadUpgrade();

        if(dialogloaded)
            unloadDialog();
        if(options_loaded)
            unloadOptions();
        if(leveluploaded)
            unloadLevelUp();
        
        System.gc();
    }

    /**
     * The direction is Canvas.UP, LEFT, RIGHT or DOWN. Any other code keeps the current
     * selection. The return value is the element that should receive focus next.
     */
    public AnimatedElement traverse(AnimatedElement selected, int direction) {
        // When the game is paused and no other overlay is open, focus is pinned to the pause
        // button. Level-up and dialog overlays capture focus completely.
        if(activity.isPaused() && !upgradeloaded && !dialogloaded && 
           !options_loaded && !leveluploaded)
            return pause;
        else if(leveluploaded)
            return levelupok;
        else if(dialogloaded)
            return dialog_btn;
        // Every branch of every case ends in a return, so no case falls through into the next one.
        switch(direction) {
        // In the pause menu, quit, sound and back sit from top to bottom. Moving up from back
        // reaches sound, and moving up from sound or quit reaches quit.
        case Canvas.UP:
            // dialog, levelup will have been caught earlier
            if(options_loaded) {
                if(selected == back)
                    return sound;
                else
                    return quit;
            } else if(upgradeloaded) {
                // The upgrade pricetags form a vertical list of three. Moving up from the top
                // entry stays on it, and any element outside the list enters at the bottom.
                if(selected == upupgrade[0])
                    return upupgrade[0];
                for(int i = 1; i < 3; i++) {
                    if(selected == upupgrade[i])
                        return upupgrade[i-1];
                }
                return upupgrade[2];
            } else if(selected == pause) {
                return pause;
            } else if(selected == map) {
                // The map sits below the queue. Moving up goes to the first patient if one is
                // waiting, otherwise to the order card or the square.
                if(!activity.getPatients(getAppCode(select_appliance))[0].isEmpty())
                    return activity.getPatients(getAppCode(select_appliance))[0];
                else if(orderloaded && select_appliance == null)
                    return clinic;
                else if(orderloaded && select_appliance != null)
                    return orderok;
                else
                    return square;
            } else { // on appliance //
                // From any patient slot, moving up goes to the clinic room.
                for(int i = 0; i < activity.getPatients(getAppCode(select_appliance)).length; i++) {
                    if(selected == activity.getPatients(getAppCode(select_appliance))[i])
                        return clinic;
                }
                // Calm-down sits above speed-up on screen, so moving up goes from speed-up to
                // calm-down when both exist.
                if(selected == speedup && calmdown != null) {
                    return calmdown;
                } else if(selected == square || selected == orderok || selected == calmdown || selected == speedup) {
                    // From the bottom row, moving up jumps to the restaurant at top center, or to
                    // its marker. Otherwise it goes to ski rental at the top right.
                    if(restaurant != null)
                        return restaurant;
                    else if(isupgrade[4] == 1)
                        return upimg[4];
                    else
                        return skirental;
                } else if(selected == clinic || selected == upimg[2]) {
                    // A room's marker sits just above it, so moving up from a room visits its
                    // marker first, and moving up from the marker moves on. For example, with
                    // isupgrade[2] == 1 and the spa built, clinic goes to upimg[2], and upimg[2]
                    // goes to spa.
                    if(isupgrade[2] == 1 && selected != upimg[2])
                        return upimg[2];
                    else if(spa != null)
                        return spa;
                    else if(isupgrade[3] == 1)
                        return upimg[3];
                    else if(restaurant != null)
                        return restaurant;
                    else if(isupgrade[4] == 1)
                        return upimg[4];
                    else
                        return skirental;
                } else if(selected == trainer || selected == upimg[1]) {
                    // The right column follows the same marker rule: trainer, then its marker,
                    // then ski rental.
                    if(isupgrade[1] == 1 && selected != upimg[1])
                        return upimg[1];
                    else
                        return skirental;
                } else if(selected == spa || selected == upimg[3]) {
                    // The top row (spa, restaurant and ski rental) leads up to the pause button
                    // once its marker has been visited.
                    if(isupgrade[3] == 1 && selected != upimg[3])
                        return upimg[3];
                    else
                        return pause;
                } else if(selected == restaurant || selected == upimg[4]) {
                    if(isupgrade[4] == 1 && selected != upimg[4])
                        return upimg[4];
                    else
                        return pause;
                } else if(selected == skirental || selected == upimg[0]) {
                    if(isupgrade[0] == 1 && selected != upimg[0])
                        return upimg[0];
                    else
                        return pause;
                } else if(orderloaded)
                    return clinic;
                else
                    return square;
            }
        case Canvas.LEFT:
            // The pause menu is a single column, so left leaves the focus where it is.
            if(options_loaded)
                return selected; // no effect
            else if(selected == pause) // dialog, levelup will have been covered already
                return pause;
            else if(selected == map)
                return map;
            else if(upgradeloaded) {
                // The pricetags form one column, so left keeps the current tag. Any other focus,
                // such as the back button itself, lands on back.
                for(int i = 0; i < 3; i++) {
                    if(selected == upupgrade[i])
                        return upupgrade[i];
                }
                return upback;
            } else { // on an appliance //
                // Left and right step along the patient queue, clamped at both ends. Moving right
                // stops at the first empty or null slot.
                for(int i = 0; i < activity.getPatients(getAppCode(select_appliance)).length; i++) {
                    // For example, left from slot 2 returns slot 1, and left from slot 0 stays on
                    // slot 0.
                    if(selected == activity.getPatients(getAppCode(select_appliance))[i]) {
                        if(i > 0)
                            return activity.getPatients(getAppCode(select_appliance))[i-1];
                        else
                            return activity.getPatients(getAppCode(select_appliance))[i];
                    }
                }
                // The square moves left to whichever special button exists, or else to the clinic
                // in the left column.
                if(selected == square) {
                    if(speedup != null)
                        return speedup;
                    else if(calmdown != null)
                        return calmdown;
                    else
                        return clinic;
                } else if(selected == orderok || selected == clinic || selected == upimg[2] ||
                          selected == speedup || selected == calmdown) {
                    // These elements are in the left column or just right of it, so left ends on
                    // the clinic.
                    return clinic;
                }
                // When the spa is absent and has no marker, this block goes on to the restaurant
                // tests. If those fail as well, control falls to the checks below.
                if(selected == spa || selected == upimg[3] ||
                   selected == restaurant || selected == upimg[4]) {
                    if(spa != null)
                        return spa;
                    else if(isupgrade[3] == 1)
                        return upimg[3];
                    if(restaurant != null)
                        return restaurant;
                    else if(isupgrade[4] == 1)
                        return upimg[4];
                }
                // Ski rental is at the right end of the top row. Left goes to the restaurant, then
                // the spa, each as room or marker, and stays put if neither exists.
                if(selected == skirental || selected == upimg[0]) {
                    if(restaurant != null)
                        return restaurant;
                    else if(isupgrade[4] == 1)
                        return upimg[4];
                    if(spa != null)
                        return spa;
                    else if(isupgrade[3] == 1)
                        return upimg[3];
                    else
                        return skirental;
                } else if(selected == trainer || selected == upimg[1]) {
                    // Trainer sits at the bottom right, so left goes to the bottom-center element.
                    // That is the clinic when the square's card is open, the send-to-lobby button
                    // when a room's card is open, and otherwise the square.
                    if(orderloaded && select_appliance == null)
                        return clinic;
                    else if(orderloaded && select_appliance != null)
                        return orderok;
                    else
                        return square;
                } else if(orderloaded)
                    return clinic;
                else
                    return square;
            }
        case Canvas.RIGHT:
            if(options_loaded)
                return selected; // no effect
            else if(selected == pause)
                return pause;
            else if(selected == map)
                return map;
            else if(upgradeloaded) {
                // As with left, the pricetags do not move sideways, and any other focus goes to
                // back.
                for(int i = 0; i < 3; i++) {
                    if(selected == upupgrade[i])
                        return upupgrade[i];
                }
                return upback;
            } else if(selected == clinic || selected == calmdown || 
                      selected == speedup || selected == upimg[2]) {
                // The inner chain ends in its own else, so the else that follows binds to the
                // outer orderloaded test and not to the trainer test.
                if(orderloaded && select_appliance == null)
                    if(trainer != null)
                        return trainer;
                    else if(isupgrade[1] == 1)
                        return upimg[1];
                    else
                        return clinic;
                else if(orderloaded && select_appliance != null)
                    return orderok;
                else
                    return square;
            } else if(selected == spa || selected == upimg[3]) {
                // Right from the spa crosses the top row: the restaurant or its marker, otherwise
                // ski rental.
                if(restaurant != null)
                    return restaurant;
                else if(isupgrade[4] == 1)
                    return upimg[4];
                else
                    return skirental;
            } else if(selected == restaurant || selected == upimg[4] ||
                      selected == skirental || selected == upimg[0]) {
                // Ski rental is at the right edge, so every element of the top right ends there.
                return skirental;
            } else if(selected == square || selected == orderok || selected == trainer ||
                      selected == upimg[1]) {
                // When the trainer is absent and has no marker, the focus stays where it is.
                if(trainer != null)
                    return trainer;
                else if(isupgrade[1] == 1)
                    return upimg[1];
                else
                    return selected;
            } else { // on an appliance
                // Right stops before an empty or null slot. For example, with slot 1 filled and
                // slot 2 empty, right from slot 1 returns slot 1.
                for(int i = 0; i < activity.getPatients(getAppCode(select_appliance)).length; i++) {
                    if(selected == activity.getPatients(getAppCode(select_appliance))[i]) {
                        if(i < activity.getPatients(getAppCode(select_appliance)).length-1 &&
                           activity.getPatients(getAppCode(select_appliance))[i+1] != null && 
                           !activity.getPatients(getAppCode(select_appliance))[i+1].isEmpty())
                            return activity.getPatients(getAppCode(select_appliance))[i+1];
                        else
                            return activity.getPatients(getAppCode(select_appliance))[i];
                    }
                }
                if(orderloaded)
                    return clinic;
                else
                    return square;
            }
        case Canvas.DOWN:
            if(options_loaded) {
                // Down from quit reaches sound, and down from sound or back reaches back.
                if(selected == quit)
                    return sound;
                else
                    return back;
            } else if(upgradeloaded) {
                // Moving down the pricetags goes top to bottom, and past the last entry it lands
                // on the back button.
                for(int i = 0; i < 2; i++) {
                    if(selected == upupgrade[i])
                        return upupgrade[i+1];
                }
                return upback;
            } else if(selected == pause) {
                // Down from pause enters ski rental at the top right, through its marker first
                // when one is shown.
                if(isupgrade[0] == 1)
                    return upimg[0];
                else
                    return skirental;
            } else if(selected == spa) {
                // The spa is above the clinic in the left column, so down goes to the clinic's
                // marker or to the clinic.
                if(isupgrade[2] == 1)
                    return upimg[2];
                else
                    return clinic;
            } else if(selected == restaurant) {
                // The restaurant is at top center, so down goes to the bottom-center element that
                // the card state chooses.
                if(orderloaded && select_appliance == null)
                    return clinic;
                else if(orderloaded && select_appliance != null)
                    return orderok;
                else
                    return square;
            } else if(selected == skirental) {
                // With the trainer built, down from ski rental reaches it, through the trainer's
                // marker when shown. Otherwise down goes to the bottom-center element.
                if(trainer != null) {
                    if(isupgrade[1] == 1)
                        return upimg[1];
                    else
                        return trainer;
                } else {
                    if(orderloaded && select_appliance == null)
                        return clinic;
                    else if(orderloaded && select_appliance != null)
                        return orderok;
                    else
                        return square;
                }
            } else { // upgrade
                // From an upgrade marker, moving down goes to the room it belongs to if that room
                // is built. Otherwise it falls through to the element below the room's position.
                for(int i = 0; i < 5; i++) {
                    // The marker of a built room leads to that room. Unbuilt markers 3 and 0
                    // continue down their column as the spa and ski rental do. Unbuilt marker 1
                    // goes to the first waiting patient or the map. Unbuilt markers 2 and 4 fall
                    // through to the tests after the loop.
                    if(selected == upimg[i]) {
                        if(activity.getCapacity(i) > 0)
                            return getAppliance(i);
                        else if(i == 3) {
                            if(isupgrade[2] == 1)
                                return upimg[2];
                            else
                                return clinic;
                        }
                        else if(i == 0) {
                            if(trainer != null) {
                                if(isupgrade[1] == 1)
                                    return upimg[1];
                                else
                                    return trainer;
                            } else {
                                if(orderloaded && select_appliance == null)
                                    return clinic;
                                else if(orderloaded && select_appliance != null)
                                    return orderok;
                                else
                                    return square;
                            }
                        } else if(i == 1) {
                            // This position is above the patient queue, so down reaches the first
                            // waiting patient or the map.
                            if(!activity.getPatients(getAppCode(select_appliance))[0].isEmpty())
                                return activity.getPatients(getAppCode(select_appliance))[0];
                            else
                                return map;
                        }

                    }
                }
                // Speed-up is below calm-down, so down goes from calm-down to speed-up. The next
                // branch is taken from an element outside the bottom row while the map is shown,
                // or whenever the room's first slot is empty. Otherwise down goes to the first
                // patient.
                if(selected == calmdown && speedup != null) {
                    return speedup;
                } else if((selected != clinic && selected != trainer && selected != square &&
                           selected != orderok && selected != speedup && (selected != calmdown || speedup != null) &&
                           !map.isAnimatingOut()) ||
                          activity.getPatients(getAppCode(select_appliance))[0].isEmpty()) {
                    // While the map is animating out, as it does below level 3, it cannot take
                    // focus, so the bottom-center element is chosen instead.
                    if(map.isAnimatingOut()) {
                        if(orderloaded && select_appliance == null)
                            return clinic;
                        else if(orderloaded && select_appliance != null)
                            return orderok;
                        else
                            return square;
                    } else
                        return map;
                } else
                    return activity.getPatients(getAppCode(select_appliance))[0];
            }
        default:
            return selected;
        }
    }

    public void loadLevelUp(float ratio, float w, float h) {
        // Opening the level-up panel pauses the game. unloadLevelUp resumes it.
        activity.pause();
        long now = last_time;
        // Offsets are layout pixels relative to row 823 of a 2048-tall design, rescaled by 4/3 and
        // the aspect ratio. For example, (1140-823)/2048*4/3 is about 0.206 before multiplying by
        // ratio.
        leveluppanel = new AnimatedElement(activity, "panel_levelup", 
                                      0.5f, scene.getY(0)/h + (1140-823)/2048f*4/3f*ratio,
                                      w, h, 0, now);
        // The shop figure sits above the panel, at design row 607 against the panel's 1140. The
        // button sits below, at 1376.
        levelupowner = new AnimatedElement(activity, "shop_and_owner", 
                                      0.5f, scene.getY(0)/h + (607-823)/2048f*4/3f*ratio,
                                      w, h, 0, now);
        levelupok = new AnimatedElement(activity, "button_dialogueok", 
                                      0.5f, scene.getY(0)/h + (1376-823)/2048f*4/3f*ratio,
                                      w, h, 0, now);
        // The figure is listed first so it is drawn under the panel, and the button is drawn last,
        // on top.
        overmenu.addAll(new AnimatedElement[] {
                levelupowner,
                leveluppanel, levelupok
            });
        // From here on, traverse pins the focus to levelupok and presses only reach that button.
        leveluploaded = true;
    }
    public void unloadLevelUp() {
        // After the level-up panel closes, tutorial message 114 (msg 14) is checked.
        activity.resume();
        // Cleared first, because onDraw, traverse and onTouchEvent gate every use of these
        // elements on this flag.
        leveluploaded = false;
        overmenu.removeAll(new AnimatedElement[] {
                levelupowner,
                leveluppanel, levelupok
            });
        // Recycled only after removal from overmenu, so overmenu no longer holds them.
        levelupowner.recycle();
        leveluppanel.recycle();
        levelupok.recycle();
        applianceInit();
        activity.checkMessage(14);
    }

    public void applianceInit() {
    }

    /**
     * Rebuilds the selection highlight and gives any newly added slots their empty placeholders.
     * The render size is computed the same way as in onDraw.
     */
    public void onUpgrade() {
        // Layout uses a virtual canvas as wide as the background image. Its height is scaled by
        // the same factor that maps the image width onto the screen.
        float ratio = activity.getCanvas().getRZWidth()/(float)background.getWidth();
        float render_width = background.getWidth();
        float render_height = activity.getCanvas().getRZHeight()/ratio;
        // Unloading and then loading makes the selected room's highlight image match its current
        // upgrade level.
        if(apploaded) {
            unloadApp();
            loadApp(render_width/render_height, render_width, render_height);
        }
        // New capacity gets empty placeholder patients, so that slots are never null within
        // capacity.
        for(int i = 0; i < 6; i++) {
            for(int j = 0; j < activity.getCapacity(i); j++) { 
                if(activity.getPatients(i)[j] == null)
                    activity.getPatients(i)[j] = 
                        Patient.getEmpty(activity, map.getY(last_time)/render_height-(1166-823)/2048f*4/3f*render_width/render_height, 
                                         render_width, render_height, i);
            }
        }
        // Once room 1 is built, tutorial 128 is offered.
        if(activity.getCapacity(1) > 0)
            checkMessage(128);
    }

    /**
     * Rebuilds the selection, the markers and any new rooms for the new level, then opens the
     * level-up panel.
     */
    public void onLevelUp() {
        float ratio = activity.getCanvas().getRZWidth()/(float)background.getWidth();
        float render_width = background.getWidth();
        float render_height = activity.getCanvas().getRZHeight()/ratio;
        // This timestamp delays level-based tips and the special buttons for a short while after a
        // level-up.
        lvl_up_time = last_time;
        if(apploaded) {
            unloadApp();
            loadApp(render_width/render_height, render_width, render_height);
        }
        // i also covers the square at 5, but markers exist only for room codes 0 to 4.
        for(int i = 0; i < 6; i++) {
            if(i < 5) {
                // Markers are recomputed from scratch at each level-up.
                isupgrade[i] = -1;
                for(int j = 0; j < 3; j++) {
                    // Only the first upgrade option that upgradeAvailable reports as 0 or higher
                    // decides the marker. An unbuilt room gets an "add room" canvas whose state is
                    // that of option 0. A built room gets the upgrade icon only when an option is
                    // available (value 1).
                    if(activity.upgradeAvailable(i, j) >= 0) {
                        // Rooms 0 and 2 have no case here, so for them only isupgrade changes.
                        if(getAppliance(i) == null) {
                            switch(i) {
                            case 1:
                                upimg[i] = new AnimatedElement(activity, "add_room_canvas",
                                                               0.82161458f, scene.getY(0)/render_height + (1098-823)/2048f*4/3f*render_width/render_height,
                                                               render_width, render_height, 0, last_time);

                                break;
                            case 3:
                                upimg[i] = new AnimatedElement(activity, "add_room_canvas",
                                                               0.15494792f, scene.getY(0)/render_height + (675-823)/2048f*4/3f*render_width/render_height,
                                                               render_width, render_height, 0, last_time);
                                break;
                            case 4:
                                upimg[i] = new AnimatedElement(activity, "add_room_canvas",
                                                               0.47460938f, scene.getY(0)/render_height + (495-823)/2048f*4/3f*render_width/render_height,
                                                               render_width, render_height, 0, last_time);
                                break;
                            }
                            // An unbuilt room's marker state comes from option 0, even when a
                            // later option j was the one that passed the test.
                            isupgrade[i] = activity.upgradeAvailable(i, 0);
                            break;
                        }
                        if(activity.upgradeAvailable(i, j) == 1) {
                            // The icon is placed a quarter of the room's width right of its anchor
                            // and a quarter of its scaled height up, then moved down by 5/6 of the
                            // icon's width. Dividing by the render size turns these pixels into
                            // the fractions that the constructor takes.
                            upimg[i] = new AnimatedElement(dots[5],
                                                           (getAppliance(i).getX(last_time) + getAppliance(i).getWidth()/4)/render_width,
                                                           (getAppliance(i).getY(last_time) - getAppliance(i).getHeight()*activity.getCanvas().getHFactor()/4 + dots[5].getWidth()*5/6)/render_height,
                                                           render_width, render_height, 0, last_time);
                            isupgrade[i] = 1;
                        }
                        break;
                    }
                }
            }
            // This room's marker was chosen above, before the loader below runs, so a room that
            // gains slots in this pass was still unbuilt when its marker was chosen. The loader
            // switch sits inside the slot loop and runs once for each slot found null.
            for(int j = 0; j < activity.getCapacity(i); j++) { 
                if(activity.getPatients(i)[j] == null) {
                    activity.getPatients(i)[j] = 
                        Patient.getEmpty(activity, map.getY(last_time)/render_height-(1166-823)/2048f*4/3f*render_width/render_height, 
                                         render_width, render_height, i);
                    // A room whose slots appear at this level is built as part of the level-up.
                    switch(i) {
                    case 1:
                        loadTrainer(render_width/render_height, render_width, render_height, last_time);
                        break;
                    case 3:
                        loadSpa(render_width/render_height, render_width, render_height, last_time);
                        break;
                    case 4:
                        loadRestaurant(render_width/render_height, render_width, render_height, last_time);
                        break;
                    }
                }
            }
        }
        // The panel opens last, after the scene is updated. loadLevelUp also pauses the game.
        loadLevelUp(render_width/render_height, render_width, render_height);
    }

    public void onVictory() {
        float ratio = activity.getCanvas().getRZWidth()/(float)background.getWidth();
        float render_width = background.getWidth();
        float render_height = activity.getCanvas().getRZHeight()/ratio;

        activity.pause();
        long now = last_time;
        // These are the same three elements as in loadLevelUp, with a victory panel and lower
        // offsets. The button, for example, sits at row 1471 instead of 1376.
        leveluppanel = new AnimatedElement(activity, "panel_victory", 
                                           0.5f, scene.getY(0)/render_height + (1189-823)/2048f*4/3f*render_width/render_height,
                                           render_width, render_height, 0, now);
        levelupowner = new AnimatedElement(activity, "shop_and_owner", 
                                           0.5f, scene.getY(0)/render_height + (607-823)/2048f*4/3f*render_width/render_height,
                                           render_width, render_height, 0, now);
        levelupok = new AnimatedElement(activity, "button_dialogueok", 
                                        0.5f, scene.getY(0)/render_height + (1471-823)/2048f*4/3f*render_width/render_height,
                                        render_width, render_height, 0, now);
        overmenu.addAll(new AnimatedElement[] {
                levelupowner,
                leveluppanel, levelupok
            });
        leveluploaded = true;
        isvictory = true;
    }

    public Appliance getSelectedAppliance() {
        return select_appliance;
    }

    /**
     * The order is drawn with the patient card image.
     */
    public void registerOrder(AnimatedOrder order) {
        order.setPNG(note);
    }

    private void loadResources(float ratio, float w, float h) {
        // The render size is handed to the activity before any element is built.
        activity.registerDimensions(w, h);
        long now = last_time;
        // The vertical anchor blends between two layouts with t=(h/w-4/3)*9/4. At a 4:3 screen t=0
        // and y=0.40185547. At 16:9, t=(16/9-12/9)*9/4=1 and y=0.38484073. Taller screens
        // extrapolate past that. Every element below uses the same blend with its own two
        // endpoints.
        scene = new AnimatedElement(background,
                                    0.5f, (1.0f-(h/w-4/3f)*9/4)*0.40185547f + (h/w-4/3f)*9/4*0.38484073f,
                                    w, h, 0, now); 
        // By the blend above, the bar's y is 0.046875 at 4:3 and 0.05346027 at 16:9.
        topbar = new StatusBar(activity, activity.topbar,
                               0.44596353f, (1-(h/w-4/3f)*9/4)*0.046875f + (h/w-4/3f)*9/4*0.05346027f, 
                               w, h, 0, now);
        pause = new AnimatedElement(activity.pausebutton,
                                    0.9433594f, (1-(h/w-4/3f)*9/4)*0.046875f + (h/w-4/3f)*9/4*0.05346027f,
                                    w, h, 0, now);
        kitchen = new AnimatedElement(activity.kitchenbutton,
                                      0.24869792f, (1-(h/w-4/3f)*9/4)*0.9238281f + (h/w-4/3f)*9/4*0.91175395f, 
                                      w, h, 0, now);
        map = new AnimatedElement(activity.mapbutton,
                                  0.75130206f, (1-(h/w-4/3f)*9/4)*0.9238281f + (h/w-4/3f)*9/4*0.91175395f, 
                                  w, h, 0, now);
        bwood = new AnimatedElement(activity.wood,
                                    0.5f, (1-(h/w-4/3f)*9/4)*0.8847656f + (h/w-4/3f)*9/4*0.8293665f, 
                                    w, h, 0, now);
        // twood gets its image after construction. Its second term is subtracted, so its y is
        // -0.1274414 at 4:3 and -0.062614426 at 16:9.
        twood = new AnimatedElement(0.5f, (1-(h/w-4/3f)*9/4)*-0.1274414f - (h/w-4/3f)*9/4*0.062614426f,
                                    w, h, 0, now);
        twood.setPNG(activity.wood);
        // Draw order is the scene first, the wood strips over it, then the bar and the buttons.
        aelist.addAll(new AnimatedElement[] {
                scene, bwood, twood, topbar, pause, kitchen, map,
            });

        // Each loader returns without building anything when its room has zero slots. The matching
        // field then stays null, which the navigation code checks.
        loadSkiRental(ratio, w, h, now);
        loadTrainer(ratio, w, h, now);
        loadClinic(ratio, w, h, now); 
        loadSpa(ratio, w, h, now);
        loadRestaurant(ratio, w, h, now);        
        // The square's highlight is placed from the scene's position, shifted by fractions of the
        // highlight's own width, and converted back to fractions of w and h.
        square = new AnimatedElement(squarelite, 
                                     (scene.getX(now) - squarelite.getWidth()*0.04f)/w, (scene.getY(now)+squarelite.getWidth()*0.46f)/h,
                                     w, h, 0, last_time);

        // This focus is provisional and is overridden at the end of this method.
        activity.getCanvas().setFocus(map);

        // From here on, onTouchEvent stops rejecting input.
        loaded = true;
        applianceInit();

        // Every slot within capacity gets an empty placeholder, so later code can call isEmpty()
        // on it without a null check.
        for(int i = 0; i < 6; i++) {
            for(int j = 0; j < activity.getCapacity(i); j++) { 
                if(activity.getPatients(i)[j] == null)
                    activity.getPatients(i)[j] = 
                        Patient.getEmpty(activity, map.getY(last_time)/h-(1166-823)/2048f*4/3f*w/h, w, h, i);
            }
            // The markers follow the same rules as in onLevelUp: the first option reporting 0 or
            // more decides, unbuilt rooms take option 0's state, and built rooms get the icon only
            // at value 1.
            if(i < 5) {
                for(int j = 0; j < 3; j++) {
                    if(activity.upgradeAvailable(i, j) >= 0) {
                        if(getAppliance(i) == null) {
                            switch(i) {
                            case 1:
                                upimg[i] = new AnimatedElement(activity, "add_room_canvas",
                                                               0.82161458f, scene.getY(0)/h + (1098-823)/2048f*4/3f*w/h,
                                                               w, h, 0, last_time);

                                break;
                            case 3:
                                upimg[i] = new AnimatedElement(activity, "add_room_canvas",
                                                               0.15494792f, scene.getY(0)/h + (675-823)/2048f*4/3f*w/h,
                                                               w, h, 0, last_time);
                                break;
                            case 4:
                                upimg[i] = new AnimatedElement(activity, "add_room_canvas",
                                                               0.47460938f, scene.getY(0)/h + (495-823)/2048f*4/3f*w/h,
                                                               w, h, 0, last_time);
                                break;
                            }
                            isupgrade[i] = activity.upgradeAvailable(i, 0);
                            break;
                        }
                        if(activity.upgradeAvailable(i, j) == 1) {
                            upimg[i] = new AnimatedElement(dots[5],
                                                           (getAppliance(i).getX(now) + getAppliance(i).getWidth()/4)/w,
                                                           (getAppliance(i).getY(now) - getAppliance(i).getHeight()*activity.getCanvas().getHFactor()/4 + dots[5].getWidth()*5/6)/h,
                                                           w, h, 0, now);
                            isupgrade[i] = 1;
                        }
                        break;
                    }
                }
            }
        }

        // Each special button is built once while its field is null. A used one is set to null on
        // release, and onDraw builds it again when it is available.
        if(activity.hasSpeedUp(now) && speedup == null)
            speedup = new AnimatedElement(activity, "buttons_speedup",
                                          0.42317708f, scene.getY(0)/h + (940-823)/2048f*4/3f,
                                          w, h, 0, now);
        if(activity.hasCalmDown(now) && calmdown == null)
            calmdown = new AnimatedElement(activity, "buttons_calmdown",
                                           0.42317708f, scene.getY(0)/h + (833-823)/2048f*4/3f,
                                           w, h, 0, now);
        // Below level 3 the map button is hidden, and level 3 brings it back.
        if(activity.getLevel() < 3)
            map.animateOut(0);
        // With zero points, the first room is preselected and highlighted for the tutorial.
        if(activity.getPoints() == 0) {
            // unloadApp clears apploaded, which starts as true, before ski rental is selected and
            // highlighted.
            unloadApp();
            select_appliance = skirental;
            loadApp(w/h, w, h);
        }
        // The final focus is the square when nothing is selected, or else ski rental.
        if(select_appliance == null)
            activity.getCanvas().setFocus(square);
        else
            activity.getCanvas().setFocus(skirental);
    }

    public boolean goBack() {
        // Each back press redraws, and every branch returns true, so the back event is always
        // consumed.
        activity.invalidate();
        // Back closes the topmost layer first: the order card (when not paused), then the upgrade
        // panel, level-up and dialog. Finally it toggles the pause menu.
        if(orderloaded && ! activity.isPaused()) {
            // Besides closing the card, the whole patient selection is cleared.
            unloadOrder();
            on_order = null;
            select_order = null;
            patient_move = -1;
            patient_select = -1;
            patient_room = -1;
            return true;
        }
        if(upgradeloaded) {
            // The upgrade panel pauses the game on every frame it is drawn, so closing it must
            // resume the game.
            unloadUpgrade();
            activity.resume();
            return true;
        } 
        if(leveluploaded) {
            unloadLevelUp();
            return true;
        }
        if(dialogloaded) {
            unloadDialog();
            return true;
        }
        if(!activity.isPaused()) {
            activity.togglePause();
            float ratio = activity.getCanvas().getRZWidth()/(float)background.getWidth();
            float render_width = background.getWidth();
            float render_height = activity.getCanvas().getRZHeight()/ratio;

            // Wall-clock time is used here because game time stops on pause.
            loadOptions(render_width/render_height, render_width, render_height, System.currentTimeMillis());
            return true;
        } else { // options loaded in here
            // This branch is reached while paused with none of the overlays above open. It leaves
            // pause and closes the options menu.
            activity.togglePause();
            unloadOptions();
            return true;
        }
    }

    private void loadDialog(float ratio, float w, float h, String res, String content) {
        // Closing a dialog that is still open may itself start the next chained message.
        if(dialogloaded)
            unloadDialog();
        // The focus is saved after unloading a dialog still shown, which gives back its target, so
        // that focus returns there once this dialog, or its whole chain, closes.
        post_dialog_target = activity.getCanvas().getFocus();

        // The game stays paused until unloadDialog resumes it at the end of the chain.
        activity.pause();

        dialog_res = res;
        dialog_index = 0;

        // The count starts at 1 because each wrap adds one line after the first.
        int lines = 1;

        // figure out how many lines we have
        float runwidth = 0;
        // The text is upper-cased before measuring, so the measured widths equal those of the
        // stored, upper-case lines.
        content = content.toUpperCase();
        // The trailing space guarantees that indexOf(" ", i+1) finds an end for the last word
        // instead of returning -1.
        content = content+" ";
        int i = 0;
        // This is the first pass, which only counts wrapped lines so that dialog_lines can be
        // sized. The second pass below must use exactly the same width test, or it will index past
        // the array.
        while(i+1 < content.length()) {
            // Each word is measured from the space before it, so all words except the first carry
            // a leading space. A line wraps once the running width would reach 1160/1536 of the
            // render width.
            if(runwidth + activity.getKomika().measure(content.substring(i, content.indexOf(" ", i+1))) < 1160*w/1536) {
                runwidth += activity.getKomika().measure(content.substring(i, content.indexOf(" ", i+1)));
            } else {
                runwidth = activity.getKomika().measure(content.substring(i, content.indexOf(" ", i+1)));
                lines++;
            }
            // i jumps to the space that ends this word. The loop ends when that space is the final
            // appended one.
            i = content.indexOf(" ", i+1);
        }

        dialog_lines = new String[lines];
            
        // Seeds line 0 so that the += below appends to a string rather than to null. Later lines
        // are assigned fresh, and they start with the word's leading space.
        dialog_lines[0] = " ";

        int line = 0;
        runwidth = 0;
        i = 0;
        while(i+1 < content.length()) {
            if(runwidth + activity.getKomika().measure(content.substring(i, content.indexOf(" ", i+1))) < 1160*w/1536) {
                runwidth += activity.getKomika().measure(content.substring(i, content.indexOf(" ", i+1)));
                dialog_lines[line] += content.substring(i, content.indexOf(" ", i+1));
            } else {
                runwidth = activity.getKomika().measure(content.substring(i, content.indexOf(" ", i+1)));
                line++;
                dialog_lines[line] = content.substring(i, content.indexOf(" ", i+1));
            }
            i = content.indexOf(" ", i+1);
        }

        long now = last_time;
        // The box, portrait and button are placed upward from bottom wood's y, by fixed fractions
        // multiplied by ratio.
        dialog_box = new AnimatedElement(activity, "dialoguebox",
                                         0.5f, bwood.getY(0)/h - 0.5449219f*ratio,
                                         w, h, 0, now);
        dialog_img = new AnimatedElement(activity, res,
                                         0.69466144f, bwood.getY(0)/h - 0.79752606f*ratio,
                                         w, h, 0, now);
        // With more than LINES_PER_DIALOG lines the text pages, so the button starts as "next".
        // The DIALOG release later swaps it to "ok" on the last page.
        if(dialog_lines.length > LINES_PER_DIALOG)
            dialog_btn = new AnimatedElement(activity, "button_dialoguenext",
                                             0.5f, bwood.getY(0)/h - 0.35546875f*ratio,
                                             w, h, 0, now);
        else
            dialog_btn = new AnimatedElement(activity, "button_dialogueok",
                                             0.5f, bwood.getY(0)/h - 0.35546875f*ratio,
                                             w, h, 0, now);

        // The portrait is listed first, under the box, and the button last, on top.
        overmenu.addAll(new AnimatedElement[] {
                dialog_img, 
                dialog_box, dialog_btn
            });
        dialogloaded = true;
        // While the dialog is open, traverse also pins focus to this button.
        activity.getCanvas().setFocus(dialog_btn);
    }

    private void unloadDialog() {
        overmenu.removeAll(new AnimatedElement[] {
                dialog_img, 
                dialog_box, dialog_btn});
        // The fields are cleared before a chained dialog reloads them.
        dialog_img = null; dialog_box = null; dialog_btn = null;
        dialogloaded = false;

        // loading
        float ratio = activity.getCanvas().getRZWidth()/(float)background.getWidth();
        float render_width = background.getWidth();
        float render_height = activity.getCanvas().getRZHeight()/ratio;
        // Chained tutorial messages open one after another. The game resumes only after the last
        // one closes.
        if(dialog_seq > 0) {
            // Each chained step shows the next message number in order, until dialog_seq reaches
            // zero.
            dialog_seq--;
            last_dialog++;
            String load_res;
            // last_dialog holds the message number including the 100 offset, so it is shifted back
            // to index the tutorial tables.
            switch(C2MValues.TUTORIAL_SPEAKER[last_dialog-100]) {
            case 1:
                load_res = "dialogue_doctor";
                break;
            case 2:
                load_res = "dialogue_dispatcher";
                break;
            case 3:
                load_res = "dialogue_unhappyadmin";
                break;
            case 0:
            default:
                load_res = "dialogue_admin";
                break;
            }
            // Focus is restored before loadDialog runs, because loadDialog captures the current
            // focus as post_dialog_target. This keeps the original target across a whole chain of
            // dialogs.
            activity.getCanvas().setFocus(post_dialog_target);
            loadDialog(render_width/render_height, render_width, render_height, load_res, 
                       C2MValues.TUTORIAL_DIALOG[activity.getLanguage()][last_dialog-100]);
        } else {
            // At the end of the chain, the game resumes and the saved focus returns.
            activity.resume();
            activity.getCanvas().setFocus(post_dialog_target);
        }
    }

    private void loadUpgrade(float ratio, float w, float h, int appcode) {
        long now = last_time;
        // Each pricetag shows as bright only when upgradeAvailable returns 1. The last bright tag
        // receives focus.
        upupgrade = new AnimatedElement[3];
        // The panel and back button use the same anchor row 823 as the other overlays.
        upcanv = new AnimatedElement(activity, "upgrade_menu",
                                     0.5f, scene.getY(0)/h + (925 - 823)/2048f*4/3f*ratio,
                                     w, h, 0, now);
        upback = new AnimatedElement(activity, "button_no",
                                     0.22265625f, scene.getY(0)/h + (1457-823)/2048f*4/3f*ratio,
                                     w, h, 0, now);
        for(int i = 0; i < 3; i++) {
            if(activity.upgradeAvailable(appcode, i) == 1) {
                // Tag i sits at row 776 + 206*i. For i = 2 that is row 1188, which gives
                // (1188-823)/2048*4/3, about 0.2376, times ratio below the scene anchor.
                upupgrade[i] = new AnimatedElement(activity, "upgrade_pricetag",
                                                   0.67903645f, scene.getY(0)/h + (776 + 206*i - 823)/2048f*4/3f*ratio,
                                                   w, h, 0, now);
                // focus an available pricetag
                activity.getCanvas().setFocus(upupgrade[i]);
            }
            else
                upupgrade[i] = new AnimatedElement(activity, "upgrade_pricetag_unavailable",
                                                   0.67903645f, scene.getY(0)/h + (776 + 206*i - 823)/2048f*4/3f*ratio,
                                                   w, h, 0, now);
        }
        overmenu.addAll(new AnimatedElement[] {
                upcanv,
                upback, upupgrade[0], upupgrade[1], upupgrade[2]});
        // upgradeloaded is set only after upupgrade is fully filled, because onDraw and traverse
        // read it through that flag.
        upgradeloaded = true;
    }
    private void unloadUpgrade() {
        overmenu.removeAll(new AnimatedElement[] {
                upcanv,
                upback, upupgrade[0], upupgrade[1], upupgrade[2]
            });
        // After this, upupgrade is null. Any code that reads it must first check upgradeloaded.
        upupgrade = null;
        upgradeloaded = false;
    }

    private void loadOrder(float ratio, float w, float h) {
        orderloaded = true;
        // Requires patient_select to be a valid, filled slot of the selected room, because every
        // item below reads that patient.
        ordercanv = new AnimatedElement(activity, "patientcard_android",
                                        0.5f, scene.getY(0)/h + (999 - 823)/2048f*4/3f*ratio,
                                        w, h, 0, last_time);
        menus.add(ordercanv);
        // Each ailment code packs a row and a column of the item tables as code/appitems.length
        // and code%appitems.length. For example, with 5 rows, code 7 is row 1, column 2.
        for(int i = 0; i < activity.getPatients
                (getAppCode(select_appliance))[patient_select].getAilments().length; i++) {
            // Item i sits at row 930 + 97*i, so a patient's second ailment is at row 1027, which
            // is 204 rows below anchor row 823. Its cured state is passed in so that the item
            // starts in the matching state.
            orderitems.add(new OrderItem(activity,
                                         MainActivity.appitems
                                         [activity.getPatients
                                          (getAppCode(select_appliance))[patient_select].getAilments()[i]/MainActivity.appitems.length]
                                         [activity.getPatients(getAppCode(select_appliance))[patient_select].getAilments()[i]%MainActivity.appitems.length],
                                         0.35677084f, scene.getY(0)/h + (930 + i*97 - 823)/2048f*4/3f*ratio,
                                         w, h, 0, last_time,
                                         MainActivity.cooknames
                                         [activity.getPatients
                                          (getAppCode(select_appliance))[patient_select].getAilments()[i]/MainActivity.appitems.length]
                                         [activity.getPatients(getAppCode(select_appliance))[patient_select].getAilments()[i]%MainActivity.appitems.length],
                                         activity.getPatients(getAppCode(select_appliance))[patient_select].isCured(i)));
        }
        // orderok is built even for the square, so it is non-null while the card is open. It is
        // shown and hit-tested only for rooms.
        orderok = new AnimatedElement(activity, "button_sendtolobby", 
                                      0.5f, scene.getY(0)/h + (1334-823)/2048f*4/3f*ratio,
                                      w, h, 0, last_time);
        // The square's card has no "send to lobby" button.
        if(getAppCode(select_appliance) < 5)
            menus.add(orderok);
        // The level 1 tutorial explains either a single-ailment or a multi-ailment patient.
        if(activity.getLevel() == 1) {
            if(activity.getPatients(getAppCode(select_appliance))[patient_select].getAilments().length == 1)
                checkMessage(153);
            else
                checkMessage(112);
        }
    }

    private void unloadOrder() {
        // orderok becomes null here, so any code that reads it must first check orderloaded.
        orderloaded = false;
        menus.remove(ordercanv);
        ordercanv = null;
        menus.remove(orderok);
        orderok = null;
        // Clearing the items ends the per-frame cure updates in onDraw.
        orderitems.clear();
    }

    private void loadOptions(float ratio, float w, float h, long now) {
        // The y positions are (row/1536)*ratio + (1 - ratio*4/3), where ratio = w/h. At a 3:4
        // portrait ratio of 0.75, the second term is 0 and quit sits at 678/1536*0.75, about
        // 0.331. On narrower screens the second term is positive and moves the menu down.
        optioncanv = new AnimatedElement(activity, "options_canvas",
                                                 0.5f, (800/1536f)*ratio + (1-(ratio*4/3f)),
                                                 w, h, AnimatedElement.Animation.FLY_LEFT, now);
        // The quit button's image name carries the language code as a prefix.
        quit = new AnimatedElement(activity, activity.getLanguageCode()+"button_quitgame",
                                           0.5f, (678/1536f)*ratio + (1-(ratio*4/3f)),
                                           w, h, AnimatedElement.Animation.FLY_LEFT, now);
        // The toggle image reflects the stored preference, which defaults to on.
        if(activity.getSharedPref().getBoolean("sound_on", true))
            sound = new AnimatedElement(activity, "toggleon_sound",
                                        0.5f, (879/1536f)*ratio + (1-(ratio*4/3f)),
                                        w, h, AnimatedElement.Animation.FLY_LEFT, now);
        else
            sound = new AnimatedElement(activity, "toggleoff_sound",
                                        0.5f, (879/1536f)*ratio + (1-(ratio*4/3f)),
                                        w, h, AnimatedElement.Animation.FLY_LEFT, now);
        back = new AnimatedElement(activity, "button_back",
                                           0.2578125f, (1098/1536f)*ratio + (1-(ratio*4/3f)),
                                   w, h, AnimatedElement.Animation.FLY_LEFT, now);
        overmenu.addAll(new AnimatedElement[] {
                optioncanv,
                quit, sound, back
            });
        options_loaded = true;
        activity.getCanvas().setFocus(sound);
    }

    private void unloadOptions() {
        AnimatedElement[] rm = {
            optioncanv,
            quit,
            sound,
            back
        };
        for(int i = 0; i < rm.length; i++) {
            // Each removed element is also recycled, so these fields must be rebuilt before they
            // are reused.
            overmenu.remove(rm[i]); rm[i].recycle();
        }
        options_loaded = false;
    }

    private void loadApp(float ratio, float w, float h) {
        // Loading twice would leave the previous selection highlighted. Unloading first restores
        // its normal image.
        if(apploaded)
            unloadApp(); // just to be sure
        apploaded = true;

        // When the square is selected (null), no image changes, but the flag is still set.
        if(select_appliance != null) {
            // The selected room is shown with its highlight image for its current upgrade level.
            select_appliance.setPNG(MainActivity.apphilite[getAppCode(select_appliance)][activity.getAppUpgrade(getAppCode(select_appliance))]);
        }
    }

    private void unloadApp() {
        if(!apploaded)
            return; // nothing to unload
        // This restores the normal image that matches the room's current upgrade level.
        if(select_appliance != null)
            select_appliance.setPNG(MainActivity.appimgs[getAppCode(select_appliance)][activity.getAppUpgrade(getAppCode(select_appliance))]);
        apploaded = false;
    }

    /**
     * Sets room i's normal image for its current upgrade level. Room i must be built, and codes
     * outside 0 to 4 change nothing.
     */
    public void updateAppImage(int i) {
        switch(i) {
        case 0:
            skirental.setPNG(MainActivity.appimgs[0][activity.getAppUpgrade(0)]);
            break;
        case 1:
            trainer.setPNG(MainActivity.appimgs[1][activity.getAppUpgrade(1)]);
            break;
        case 2:
            clinic.setPNG(MainActivity.appimgs[2][activity.getAppUpgrade(2)]);
            break;
        case 3:
            spa.setPNG(MainActivity.appimgs[3][activity.getAppUpgrade(3)]);
            break;
        case 4:
            restaurant.setPNG(MainActivity.appimgs[4][activity.getAppUpgrade(4)]);
            break;
        }
    }

    public void removeOrder(AnimatedOrder ao, long now) {
        boolean done = false;
        // If the card being shown belongs to the removed order, it is closed first. Focus moves
        // off orderok so that it never rests on a removed button.
        if(on_order == ao && orderloaded) {
            if(activity.getCanvas().getFocus() == orderok)
                activity.getCanvas().setFocus(map);
            unloadOrder();
        }
        // size() is read again on every pass, so the loop follows the shrinking list.
        for(int i = 0; i < activity.getOrders().size(); i++) {
            // Once the removed order is found, every later order is re-indexed so that the queue
            // closes the gap.
            if(done)
                ((AnimatedOrder)activity.getOrders().get(i)).setIndex(i, now);
            else if(activity.getOrders().get(i) == ao) {
                activity.getOrders().remove(ao);
                done = true;
                // remove() shifts the following orders down by one, so i is stepped back to avoid
                // skipping the order that moved into this slot.
                i--;
            }
        }
    }

    /**
     * Rooms are placed at fixed x fractions and at row offsets from anchor row 823. Here x is
     * 5*4/24f: the 20 is computed as an int and then divided as a float, giving about 0.8333.
     */
    private void loadSkiRental(float ratio, float w, float h, long now) {
        if(activity.getAppSlots(0) == 0)
            return;
        skirental = new Appliance(activity, MainActivity.appimgs[0][activity.getAppUpgrade(0)], exclamation, warning,
                              5*4/24f, scene.getY(0)/h + (663 - 823)/2048f*4/3f*ratio,
                              w, h, 0, now);
        // Adding the room to appliances gets it drawn each frame and hit-tested on press, in the
        // order that the loaders run.
        appliances.add(skirental);
    }
    private void loadTrainer(float ratio, float w, float h, long now) {
        if(activity.getAppSlots(1) == 0)
            return;
        trainer = new Appliance(activity, MainActivity.appimgs[1][activity.getAppUpgrade(1)], exclamation, warning,
                              0.82161456f, scene.getY(0)/h + (1098 - 823)/2048f*4/3f*ratio,
                              w, h, 0, now);
        appliances.add(trainer);
    }
    private void loadClinic(float ratio, float w, float h, long now) {
        if(activity.getAppSlots(2) == 0)
            return;
        clinic = new Appliance(activity, MainActivity.appimgs[2][activity.getAppUpgrade(2)], exclamation, warning,
                              0.18164062f, scene.getY(0)/h + (1137 - 823)/2048f*4/3f*ratio,
                              w, h, 0, now);
        appliances.add(clinic);
    }
    private void loadSpa(float ratio, float w, float h, long now) {
        if(activity.getAppSlots(3) == 0)
            return;
        spa = new Appliance(activity, MainActivity.appimgs[3][activity.getAppUpgrade(3)], exclamation, warning,
                              0.15494792f, scene.getY(0)/h + (675 - 823)/2048f*4/3f*ratio,
                              w, h, 0, now);
        appliances.add(spa);
    }
    /**
     * The restaurant sits highest, at row 449, which is 374 rows above the anchor.
     */
    private void loadRestaurant(float ratio, float w, float h, long now) {
        if(activity.getAppSlots(4) == 0)
            return;
        restaurant = new Appliance(activity, MainActivity.appimgs[4][activity.getAppUpgrade(4)], exclamation, warning,
                                0.4700521f, scene.getY(0)/h + (449 - 823)/2048f*4/3f*ratio,
                                w, h, 0, now);
        appliances.add(restaurant);
    }
    /**
     * Room code i is compared with the selection's code, so a failure at the square closes the
     * card only while the square is selected.
     */
    public void notifyFailed(int i, long now) {
        // A failure affecting the open room clears the whole selection state.
        if(getAppCode(select_appliance) == i) {
            unloadOrder();
            patient_move = -1;
            patient_select = -1;
            patient_room = -1;
            select_option = MenuOption.NONE;
        }
        
    }
    public void notifyCured(int i, long now, boolean thumbsup) {
        // finish_times drives the heart animation in onDraw.
        finish_times[i] = now;
        if(getAppCode(select_appliance) == i) {
            // A cure without a thumbs-up leaves the card open.
            if(thumbsup) {
                unloadOrder();
                patient_move = -1;
                patient_select = -1;
                patient_room = -1;
                select_option = MenuOption.NONE;
            }
        }
        // check for upgrade
        float ratio = activity.getCanvas().getRZWidth()/(float)background.getWidth();
        float render_width = background.getWidth();
        float render_height = activity.getCanvas().getRZHeight()/ratio;

        // This loop only raises a built room's marker to 1. Lowering to 0 or -1 happens in
        // onLevelUp and in the purchase handlers of onTouchEvent.
        for(int j = 0; j < 5; j++) {
            // An unbuilt room gets an "add room" marker once the level allows it. It is bright
            // only if the player can afford it.
            if(activity.getCapacity(j) == 0) {
                // Rooms 0 and 2 have no case below, so for them only isupgrade is set.
                if(activity.getLevel() >= C2MValues.CAPACITY_UPGRADE_LEVEL[j][0]) {
                    switch(j) {
                    case 1:
                        upimg[j] = new AnimatedElement(activity, "add_room_canvas",
                                                       0.82161458f, scene.getY(0)/render_height + (1098-823)/2048f*4/3f*render_width/render_height,
                                                       render_width, render_height, 0, last_time);

                        break;
                    case 3:
                        upimg[j] = new AnimatedElement(activity, "add_room_canvas",
                                                       0.15494792f, scene.getY(0)/render_height + (675-823)/2048f*4/3f*render_width/render_height,
                                                       render_width, render_height, 0, last_time);
                        break;
                    case 4:
                        upimg[j] = new AnimatedElement(activity, "add_room_canvas",
                                                       0.47460938f, scene.getY(0)/render_height + (495-823)/2048f*4/3f*render_width/render_height,
                                                       render_width, render_height, 0, last_time);
                        break;
                    }
                    // For example, with money exactly equal to the first capacity cost the marker
                    // is bright (1), and with one unit less it is gray (0).
                    if(activity.getMoney() >= C2MValues.CAPACITY_UPGRADE_COST[j][0])
                        isupgrade[j] = 1;
                    else
                        isupgrade[j] = 0;
                }
            } else {
                // A built room shows the upgrade icon as soon as any of its three options is
                // available.
                for(int k = 0; k < 3; k++) {
                    if(activity.upgradeAvailable(j, k) == 1) {
                        upimg[j] = new AnimatedElement(dots[5],
                                                       (getAppliance(j).getX(now) + getAppliance(j).getWidth()/4)/render_width,
                                                       (getAppliance(j).getY(now) - getAppliance(j).getHeight()*activity.getCanvas().getHFactor()/4 + dots[5].getWidth()*5/6)/render_height,
                                                       render_width, render_height, 0, now);
                        isupgrade[j] = 1;
                        break;
                    }
                }
            }
        }
    }

    public boolean checkMessage(int msg) {
        // Tutorial messages are numbered from 100. Anything lower is not a dialog and is ignored.
        if(msg < 100)
            return false;

        msg -= 100;
        // Each message is shown once. The "msg_N" preference, with N = msg-100, records that it
        // was seen.
        if(activity.getSharedPref().getBoolean("msg_"+msg, false))
            return false;
        
        last_dialog = msg+100;
        // dialog_seq is the number of follow-up messages that chain after this one. unloadDialog
        // advances last_dialog by one for each. For example, message 101 shows 101 through 107.
        dialog_seq = 0;
        // Only these messages start a chain. Every other message is shown alone.
        if(msg == 1)
            dialog_seq = 6;
        else if(msg == 15)
            dialog_seq = 1;
        else if(msg == 19)
            dialog_seq = 4;
        else if(msg == 24)
            dialog_seq = 1;
        else if(msg == 26)
            dialog_seq = 1;
        else if(msg == 28)
            dialog_seq = 1;
        else if(msg == 30)
            dialog_seq = 1;
        else if(msg == 33)
            dialog_seq = 1;
        else if(msg == 39) 
            dialog_seq = 1;
        else if(msg == 44)
            dialog_seq = 1;
        else if(msg == 47)
            dialog_seq = 1;
        else if(msg == 50)
            dialog_seq = 1;
        else if(msg == 53)
            dialog_seq = 1;
        else if(msg == 57)
            dialog_seq = 1;

        float ratio = activity.getCanvas().getRZWidth()/(float)background.getWidth();
        float render_width = background.getWidth();
        float render_height = activity.getCanvas().getRZHeight()/ratio;
        String load_res;
        // Speaker codes 1, 2 and 3 pick their portraits, and 0 or any other value uses the admin.
        switch(C2MValues.TUTORIAL_SPEAKER[msg]) {
        case 1:
            load_res = "dialogue_doctor";
            break;
        case 2:
            load_res = "dialogue_dispatcher";
            break;
        case 3:
            load_res = "dialogue_unhappyadmin";
            break;
        case 0:
        default:
            load_res = "dialogue_admin";
            break;
        }

        activity.playSound("dialogue_popup");

        loadDialog(render_width/render_height, render_width, render_height, load_res, 
                   C2MValues.TUTORIAL_DIALOG[activity.getLanguage()][msg]);

        // The message is marked as seen only after the dialog has been built, and it is committed
        // immediately.
        activity.getPrefEditor().putBoolean("msg_"+msg, true);
        activity.getPrefEditor().commit();
        // Returning true tells callers that a dialog opened, and onDraw uses this to skip later
        // tips.
        return true;
    }

    /**
     * Draws one frame in fixed layers: the scene and rooms, the room info, the markers, the
     * patient card, at most one modal overlay, and then the pause menu. Last, it schedules the
     * next frame from whether anything is still animating.
     */
    public void onDraw(GraphicsContainer gc) {
        long now = activity.getTime();
        // For example, a 768 by 1024 canvas with a 1536-wide background gives ratio 0.5,
        // render_width 1536 and render_height 2048, so one render unit is one background pixel.
        float ratio = activity.getCanvas().getRZWidth()/(float)background.getWidth();
        float render_width = background.getWidth();
        float render_height = activity.getCanvas().getRZHeight()/ratio;

        // Resources are built lazily on the first draw, because layout needs the canvas size.
        if(!loaded)
            loadResources(render_width/render_height, render_width, render_height);

        // An order is removed only after its exit animation has run for more than 200 ms.
        if(activity.getOrders().size() > 0 && ((AnimatedOrder)activity.getOrders().peek()).isAnimatingOut() && 
                ((AnimatedOrder)activity.getOrders().peek()).getElapsed(now) > 200) {
            // Only the head of the order queue is tested, so at most one order is removed here per
            // frame.
            removeOrder((AnimatedOrder)activity.getOrders().peek(), now);
        }

        // Game state is advanced before anything is drawn, so this frame shows the new state.
        activity.refresh(now);
        if(activity.getLevel() == 1) {
            // On level 1, once the square and rooms 0 and 2 are all empty after the first 500 ms,
            // two patients are spawned and the intro tutorial starts.
            if(activity.getPatients(5)[0].isEmpty() && 
               activity.getPatients(0)[0].isEmpty() && 
               activity.getPatients(2)[0].isEmpty() && now > 500) { 
                activity.addPatient(false); 
                activity.addPatient(false); 
                checkMessage(101); 
            }
        } else if(activity.getLevel() == 2) {
            // Level 2 tips wait 1 s after a level-up. Each checkMessage call that opens a dialog
            // returns true, which suppresses the later tips on this frame.
            if(!activity.isPaused() && now - lvl_up_time > 1000 &&
               !checkMessage(124) && !checkMessage(126)) {
                // Tip 130 needs room 1 to be built and money for room 0's capacity cost at index
                // 2.
                if(activity.getCapacity(1) != 0 &&
                   activity.getMoney() >= C2MValues.CAPACITY_UPGRADE_COST[0][2]) {
                    checkMessage(130);
                }

                // This guard keeps tip 132 from replacing a dialog that was opened above on the
                // same frame.
                if(!dialogloaded && (activity.getCapacity(0) > 2 || activity.getCapacity(2) > 2))
                    checkMessage(132);
            }
        } else if(activity.getLevel() == 3) {
            if(!activity.isPaused() && now - lvl_up_time > 1000) {
                checkMessage(133); 
            }
            // On level 3 the map button is brought back after being hidden for levels below 3 at
            // load time.
            if(map.isAnimatingOut())
                map.animate(AnimatedElement.Animation.NONE, 0);
        } else {
            // Levels above 3 get tips about rooms 3 and 4: one about using a built room, and one
            // about buying it when it is affordable.
            if(!activity.isPaused() && now - lvl_up_time > 1000) {
                if(activity.getCapacity(3) > 0) {
                    checkMessage(146);
                } else if(activity.getLevel() >= C2MValues.CAPACITY_UPGRADE_LEVEL[3][0] &&
                          activity.getMoney() >= C2MValues.CAPACITY_UPGRADE_COST[3][0])
                    checkMessage(144);
                // Checked again, because tip 146 or 144 may have opened a dialog just above.
                if(!dialogloaded && activity.getCapacity(4) > 0) {
                    checkMessage(149);
                } else if(!dialogloaded && activity.getLevel() >= C2MValues.CAPACITY_UPGRADE_LEVEL[4][0] &&
                          activity.getMoney() >= C2MValues.CAPACITY_UPGRADE_COST[4][0])
                    checkMessage(147);
            }
        }
        // When a special becomes available during play, its button is created with the STAMP
        // animation.
        if(activity.hasSpeedUp(now) && speedup == null) {
            speedup = new AnimatedElement(activity, "buttons_speedup",
                                          0.42317708f, scene.getY(0)/render_height + (940-823)/2048f*4/3f,
                                          render_width, render_height, AnimatedElement.Animation.STAMP, now);
        }
        if(activity.hasCalmDown(now) && calmdown == null) {
            calmdown = new AnimatedElement(activity, "buttons_calmdown",
                                           0.42317708f, scene.getY(0)/render_height + (833-823)/2048f*4/3f,
                                           render_width, render_height, AnimatedElement.Animation.STAMP, now);
        }

        // machines overlay map
        boolean updated = false;
        // A false return from render marks the frame as still changing, which forces an immediate
        // redraw at the end.
        for(int i = 0; i < aelist.size(); i++) {
            if(!((AnimatedElement)aelist.get(i)).render(gc, now))
                updated = true;
        }
        for(int i = 0; i < appliances.size(); i++) {
            if(!((AnimatedElement)appliances.get(i)).render(gc, now))
                updated = true;
        }

        // The square highlight is drawn only when the square is the current selection, raised by
        // 0.3 of its width. render puts the origin back, so nothing after it is shifted.
        if(select_appliance == null) {
            gc.translate(0, (int)(-squarelite.getWidth()*0.3f));
            square.render(gc, now);
        }
        // The speed-up and calm-down buttons stay hidden for 3 s after a level-up and while
        // paused.
        if(speedup != null && !activity.isPaused() && now - lvl_up_time > 3000) {
            speedup.render(gc, now);
            // Tip 157 fires the first time the speed-up button is shown.
            checkMessage(157);
        }
        if(calmdown != null && !activity.isPaused() && now - lvl_up_time > 3000)
            calmdown.render(gc, now);

        boolean redraw = false;

        // call with 1,3,5,0,2,4
        for(int idx = 1; idx != 6; idx = (idx+2)%7) {
            if(activity.getCapacity(idx) > 0) {
                if(idx < 5) {
                    // The origin moves to the room, raised by 9% of render width. Everything up to
                    // the matching translate at the end is drawn relative to it.
                    gc.translate((int)getAppliance(idx).getX(now), 
                                        (int)(getAppliance(idx).getY(now) - render_width*9/100f));
                    // Hearts float up for 1500 ms after notifyCured stamps finish_times. The
                    // initial -10000 keeps them hidden at start-up.
                    if(now - finish_times[idx] < 1500) {
                        // Five hearts are spread from -2/3 to 0 of the room's width in steps of
                        // 1/6. Each rises with the elapsed time plus a stagger of (i*2%5)*100 ms,
                        // which is 0, 200, 400, 100 and 300 ms for i = 0 to 4.
                        for(int i = 0; i < 5; i++)
                            gc.drawImage(activity.getHeart(),
                                                -getAppliance(idx).getWidth()*2/3 + 
                                                getAppliance(idx).getWidth()*i/6,
                                                (int)(-getAppliance(idx).getWidth() * (((now-finish_times[idx]) + (i*2%5)*100))/1000), GraphicsContainer.HCENTER | GraphicsContainer.VCENTER);
                        // Setting redraw keeps frames at the 50 ms cadence while hearts are
                        // animating.
                        redraw = true;
                    }
                } else
                    gc.translate((int)(render_width/2), (int)(scene.getY(now)+render_width*379/1536f));
                gc.drawImage(infos[idx],
                                    0, 0, GraphicsContainer.HCENTER | GraphicsContainer.VCENTER);
                if(idx < 5) {
                    // The stress bar frame sits under the info image, 8/174 of its scaled height
                    // down.
                    gc.drawImage(dots[4],
                                        0,(int)(infos[idx].getHeight()*activity.getCanvas().getHFactor()*8/174f), GraphicsContainer.HCENTER | GraphicsContainer.TOP);
                    float stress = activity.getStress(idx);
                    // Stress below 0.7 is drawn green, below 1.0 yellow, and otherwise red.
                    if(stress < 0.7f)
                        gc.setColor(0xff00aa00);
                    else if(stress < 1.0f)
                        gc.setColor(0xffcccc00);
                    else
                        gc.setColor(0xffcc0000);
                    // Above 1.0 the bar is drawn at full width, so it never overflows its frame.
                    if(stress > 1.0f)
                        gc.fillRect(-dots[4].getWidth()*9/19, (int)(infos[idx].getHeight()*activity.getCanvas().getHFactor()*8/174f+dots[4].getHeight()*activity.getCanvas().getHFactor()/5),
                                    dots[4].getWidth()*18/19, (int)(dots[4].getHeight()*activity.getCanvas().getHFactor()*4/5));
                    else
                        gc.fillRect(-dots[4].getWidth()*9/19, (int)(infos[idx].getHeight()*activity.getCanvas().getHFactor()*8/174f+dots[4].getHeight()*activity.getCanvas().getHFactor()/5),
                                    (int)(dots[4].getWidth()*18/19*stress), (int)(dots[4].getHeight()*activity.getCanvas().getHFactor()*4/5));
                    // Slot i's dot sits at -frame/2 plus i dot widths, since (i*2)/2 is just i in
                    // integer math.
                    for(int i = 0; i < activity.getCapacity(idx); i++) {
                        if(activity.getPatients(idx)[i].isEmpty()) {
                            gc.drawImage(dots[0], 
                                                -dots[4].getWidth()/2 + dots[3].getWidth()*(i*2)/2, (int)(-dots[4].getHeight()*activity.getCanvas().getHFactor()*3/4 - dots[3].getHeight()*activity.getCanvas().getHFactor()/2),
                                                GraphicsContainer.TOP | GraphicsContainer.LEFT);
                        } else if(i == 0 && activity.getPatients(idx)[i].getProgress(now) != -1) {
                            if(activity.getPatients(idx)[i].getProgress(now) == -2)
                                gc.drawImage(dots[3], 
                                                    -dots[4].getWidth()/2 + dots[3].getWidth()*(i*2)/2, (int)(-dots[4].getHeight()*activity.getCanvas().getHFactor()*3/4 - dots[3].getHeight()*activity.getCanvas().getHFactor()/2),
                                                    GraphicsContainer.TOP | GraphicsContainer.LEFT);
                            else
                                gc.drawImage(dots[2],
                                                    -dots[4].getWidth()/2 + dots[3].getWidth()*(i*2)/2, (int)(-dots[4].getHeight()*activity.getCanvas().getHFactor()*3/4 - dots[3].getHeight()*activity.getCanvas().getHFactor()/2),
                                                    GraphicsContainer.TOP | GraphicsContainer.LEFT);
                        }
                        else
                            gc.drawImage(dots[1], 
                                                -dots[4].getWidth()/2 + dots[3].getWidth()*(i*2)/2,(int)(-dots[4].getHeight()*activity.getCanvas().getHFactor()*3/4 - dots[3].getHeight()*activity.getCanvas().getHFactor()/2),
                                                GraphicsContainer.TOP | GraphicsContainer.LEFT);
                    }
                } else { // square
                    // The square has no stress bar, so its dots are raised only by half a dot's
                    // height.
                    for(int i = 0; i < activity.getCapacity(idx); i++) { 
                        if(activity.getPatients(idx)[i].isEmpty())
                            gc.drawImage(dots[0],
                                                -dots[4].getWidth()/2 + dots[3].getWidth()*(i*2)/2, (int)(-dots[3].getHeight()*activity.getCanvas().getHFactor()/2),
                                                GraphicsContainer.TOP | GraphicsContainer.LEFT);
                        else
                            gc.drawImage(dots[1], 
                                                -dots[4].getWidth()/2 + dots[3].getWidth()*(i*2)/2, (int)(-dots[3].getHeight()*activity.getCanvas().getHFactor()/2),
                                                GraphicsContainer.TOP | GraphicsContainer.LEFT);
                    }
                }
                // The undo repeats the same int casts, so the origin returns exactly to where it
                // was.
                if(idx < 5)
                    gc.translate(-(int)getAppliance(idx).getX(now), 
                                        -(int)(getAppliance(idx).getY(now) - render_width*9/100f));
                else
                    gc.translate(-(int)(render_width/2), -(int)(scene.getY(now)+render_width*379/1536f));
            }
        }

        for(int i = 0; i < 5; i++) {
            // isupgrade is -1 when there is nothing to offer, 0 when the offer shows the gray tag,
            // and 1 when it is available. A -1 slot is never drawn, even if an image is left over.
            if(upimg[i] != null && isupgrade[i] >= 0 && (isupgrade[i] == 1 || activity.getCapacity(i) == 0)) {
                upimg[i].render(gc, now);

                // The price tag and "add room" label appear only for rooms that are not yet built.
                if(isupgrade[i] >= 0 &&
                   activity.getCapacity(i) == 0) {
                    String subst[];
                    // The label is split at its first space into two lines. A label with no space
                    // stays on one line.
                    if(C2MValues.TEXT_ADD_ROOM[activity.getLanguage()].indexOf(" ") > 0) {
                        subst = new String[] {
                            C2MValues.TEXT_ADD_ROOM[activity.getLanguage()].substring(
                                0, C2MValues.TEXT_ADD_ROOM[activity.getLanguage()].indexOf(" ")),
                            C2MValues.TEXT_ADD_ROOM[activity.getLanguage()].substring(
                                C2MValues.TEXT_ADD_ROOM[activity.getLanguage()].indexOf(" ")+1)
                        };
                    } else { // no spaces
                        subst = new String[] { C2MValues.TEXT_ADD_ROOM[activity.getLanguage()] };
                    }
                    if(subst.length == 1) {
                        // With one line, the label is centered on the marker and raised by half a
                        // text line.
                        gc.translate(
                                            (int)(upimg[i].getX(now) - activity.getKomika().measure(subst[0])/2), 
                                            (int)(upimg[i].getY(now) - upimg[i].getHeight()*activity.getCanvas().getHFactor()/10 -
                                                     activity.getCanvas().getRZHeight()*7/320/2));
                        activity.getKomika().renderString(gc, 
                                                                 0xff000000, 
                                                                 subst[0]);
                        gc.translate(
                                            -(int)(upimg[i].getX(now) - activity.getKomika().measure(subst[0])/2), 
                                            -(int)(upimg[i].getY(now) - upimg[i].getHeight()*activity.getCanvas().getHFactor()/10 -
                                                     activity.getCanvas().getRZHeight()*7/320/2));
                    } else { 
                        if(subst.length == 3) {
                            if(subst[0].length() < subst[2].length()) {
                                subst[0] = subst[0]+" "+subst[1];
                                subst[1] = subst[2];
                            } else 
                                subst[1] = subst[1]+" "+subst[2];
                        } else if(subst.length > 3) {
                            subst[0] = subst[0]+" "+subst[1];
                            subst[1] = subst[2]+" "+subst[3];
                            for(int mid = 4; mid < subst.length; mid++)
                                subst[1] = subst[1]+" "+subst[mid];
                        }

                        // With two lines, the first is drawn 7/6 of a line above the reference and
                        // the second 1/6 below it, each centered on its own width.
                        gc.translate(
                                            (int)(upimg[i].getX(now) - activity.getKomika().measure(subst[0])/2), 
                                            (int)(upimg[i].getY(now) - upimg[i].getHeight()*activity.getCanvas().getHFactor()/10 -
                                                     activity.getCanvas().getRZHeight()*7/320*7/6));
                        activity.getKomika().renderString(gc, 
                                                                 0xff000000, 
                                                                 subst[0]);

                        gc.translate(
                                            -(int)(upimg[i].getX(now) - activity.getKomika().measure(subst[0])/2), 
                                            -(int)(upimg[i].getY(now) - upimg[i].getHeight()*activity.getCanvas().getHFactor()/10 -
                                                     activity.getCanvas().getRZHeight()*7/320*7/6));
                        gc.translate(
                                            (int)(upimg[i].getX(now) - activity.getKomika().measure(subst[1])/2), 
                                            (int)(upimg[i].getY(now) - upimg[i].getHeight()*activity.getCanvas().getHFactor()/10 +
                                                     activity.getCanvas().getRZHeight()*7/320*1/6));
                        activity.getKomika().renderString(gc, 
                                                                 0xff000000, 
                                                                 subst[1]);

                        gc.translate(
                                            -(int)(upimg[i].getX(now) - activity.getKomika().measure(subst[1])/2), 
                                            -(int)(upimg[i].getY(now) - upimg[i].getHeight()*activity.getCanvas().getHFactor()/10 +
                                                     activity.getCanvas().getRZHeight()*7/320*1/6));
                    }

                    // The price tag sits below the marker by 3/7 of the marker's scaled height.
                    gc.translate((int)upimg[i].getX(now),
                                        (int)(upimg[i].getY(now) + upimg[i].getHeight()*activity.getCanvas().getHFactor()*3/7));
                    if(isupgrade[i] == 1)
                        gc.drawImage(roomtag,
                                            0,0, GraphicsContainer.HCENTER | GraphicsContainer.VCENTER);
                    else
                        gc.drawImage(graytag,
                                            0,0, GraphicsContainer.HCENTER | GraphicsContainer.VCENTER);
                    // An unbuilt room always shows the cost of its first capacity step.
                    String leveltext = "$"+C2MValues.CAPACITY_UPGRADE_COST[i][0];
                    // The text is centered on the tag by half its measured width and half of a
                    // 17/320 line height.
                    gc.translate(-activity.getCartoon().measure(leveltext)/2, 
                                        -(activity.getCanvas().getRZHeight()*17/320)/2);
                    activity.getCartoon().renderString(gc, 0xffffffff, leveltext);
                    gc.translate(activity.getCartoon().measure(leveltext)/2, 
                                        (activity.getCanvas().getRZHeight()*17/320)/2);
                    gc.translate(-(int)upimg[i].getX(now),
                                        -(int)(upimg[i].getY(now) + upimg[i].getHeight()*activity.getCanvas().getHFactor()*3/7));
                }
            }
        }

        // The card is drawn after the markers, so it covers them.
        for(int i = 0; i < menus.size(); i++) {
            if(!((AnimatedElement)menus.get(i)).render(gc, now))
                updated = true;
        }

        for(int i = 0; i < activity.getOrders().size(); i++) {
            if(!((AnimatedOrder)activity.getOrders().get(i)).isTaken()) {
                boolean delivery_waiting = true;
                // The warning appears only if at least one deliverer is in state 2 or lower. If
                // every deliverer is past state 2, nothing is drawn.
                for(int j = 0; j < activity.getDeliverers(); j++) { 
                    if(activity.getDeliveryState(j) <= 2)
                        delivery_waiting = false;
                }
                if(!delivery_waiting) {
                    // The warning blinks with a 700 ms period, visible during the second half of
                    // each cycle.
                    if(now%700 > 350) // blink
                        gc.drawImage(warning, (int)(map.getX(now) - warning.getWidth()/2),
                                            (int)(map.getY(now) - warning.getHeight()*activity.getCanvas().getHFactor()/2),
                                     GraphicsContainer.TOP | GraphicsContainer.LEFT);
                    updated = true;
                }
                // Only the first untaken order is considered.
                break;
            }
        }
        // appliance overlay
        for(int i = 0; i < activity.getCapacity(getAppCode(select_appliance)); i++) {
            activity.getPatients
               (getAppCode(select_appliance))[i].renderInPlace(gc, now, i, getAppCode(select_appliance));
        }
        // The square (code 5) never gets this mark. A room's front patient gets it once progress
        // reaches 1.0 or reports -2.
        if(getAppCode(select_appliance) < 5 &&
           (!activity.getPatients(getAppCode(select_appliance))[0].isEmpty()) && 
           (activity.getPatients(getAppCode(select_appliance))[0].getProgress(now) >= 1.0f ||
            activity.getPatients(getAppCode(select_appliance))[0].getProgress(now) == -2))
            gc.drawImage(exclamation,
                                (int)(activity.getPatients(getAppCode(select_appliance))[0].getX(now)-exclamation.getWidth()/2),
                                (int)(activity.getPatients(getAppCode(select_appliance))[0].getY(now)-exclamation.getHeight()*activity.getCanvas().getHFactor()/2),
                         GraphicsContainer.TOP | GraphicsContainer.LEFT);
        // menu overlay
        if(orderloaded) {
            // If the selected patient left while the card was open, the card is closed.
            if(activity.getPatients
               (getAppCode(select_appliance))[patient_select].isEmpty())  {
                unloadOrder();
                patient_select = -1;
            } else {
                for(int i = 0; i < orderitems.size(); i++) {
                    // Cured ailments are pushed to their order items on every frame while the card
                    // is shown.
                    if(activity.getPatients(getAppCode(select_appliance))[patient_select].isCured(i))
                        ((OrderItem)orderitems.get(i)).addOne();
                    if(!((OrderItem)orderitems.get(i)).render(gc, now))
                        updated = true;
                }
                // The patient portrait and the stress text use fixed fractions of render width,
                // measured from the scene's anchor.
                gc.translate((int)(0.327473958f*render_width), (int)(scene.getY(0) - 0.087890625f*render_width));
                gc.drawImage
                    (activity.getPatients(getAppCode(select_appliance))[patient_select].getBMP(),
                                        0,0, GraphicsContainer.TOP | GraphicsContainer.LEFT);
                gc.translate(-(int)(0.327473958f*render_width), -(int)(scene.getY(0) - 0.087890625f*render_width));
                gc.translate((int)(0.488281250f*render_width), (int)(scene.getY(0) - 0.067057292f*render_width));
                activity.getKomika().renderString
                    (gc, 0xff000000, C2MValues.TEXT_STRESS[activity.getLanguage()]);
                // The stress bar sits 4/3 of a line below the label. It is a black bar as wide as
                // the label, with a colored fill scaled by the patient's stress drawn one pixel
                // lower and shorter.
                gc.translate(0, activity.getCanvas().getRZHeight()*7/320*4/3);
                gc.setColor(0xff000000);
                gc.fillRect(0, 0, activity.getKomika().measure
                            (C2MValues.TEXT_STRESS[activity.getLanguage()]),
                            activity.getCanvas().getRZHeight()*7/320*2/3);
                gc.setColor(activity.getPatients
                            (getAppCode(select_appliance))[patient_select].getStressColor());
                gc.fillRect(0, 1, (int)(activity.getKomika().measure
                                        (C2MValues.TEXT_STRESS[activity.getLanguage()])*
                                        activity.getPatients(getAppCode(select_appliance))[patient_select].getStress()),
                            activity.getCanvas().getRZHeight()*7/320*2/3-1);
            
                // The undo also subtracts the 4/3-line step made above.
                gc.translate(-(int)(0.488281250f*render_width), -(int)(scene.getY(0) - 0.067057292f*render_width)
                                    -activity.getCanvas().getRZHeight()*7/320*4/3);
                // The "send to lobby" caption exists only when the card belongs to a room and not
                // to the square, matching where orderok was added to menus.
                if(getAppCode(select_appliance) < 5) {
                    gc.translate(
                                        (int)(orderok.getX(now) - activity.getBrady().measure
                                         (C2MValues.TEXT_SEND_TO_LOBBY[activity.getLanguage()])/2), 
                                        (int)(orderok.getY(now) - activity.getCanvas().getRZHeight()*7/320/2));
                    activity.getBrady().renderString(gc, 
                                                            0xffffffff, 
                                                            C2MValues.TEXT_SEND_TO_LOBBY[activity.getLanguage()]);
                    gc.translate(
                                        -(int)(orderok.getX(now) - activity.getBrady().measure
                                               (C2MValues.TEXT_SEND_TO_LOBBY[activity.getLanguage()])/2), 
                                        -(int)(orderok.getY(now) - activity.getCanvas().getRZHeight()*7/320/2));
                }
            }
        }
        // Only one overlay is drawn, in the order level-up, dialog, upgrade. Because they share
        // overmenu, whichever branch runs draws everything in it.
        if(leveluploaded) {
            for(int i = 0; i < overmenu.size(); i++)
                if(!((AnimatedElement)overmenu.get(i)).render(gc, now))
                    updated = true;
            // The victory text is a title followed by each victory line, 70 design rows below the
            // previous one, starting 181 rows above the panel's y.
            if(isvictory) {
                gc.translate((int)(render_width/2 - activity.getBrady().measure
                                   (C2MValues.TEXT_CONGRATULATIONS[activity.getLanguage()])/2), 
                                    (int)(leveluppanel.getY(now) - 0.205078125f*render_width));
                activity.getBrady().renderString
                    (gc, 0xff007788, C2MValues.TEXT_CONGRATULATIONS[activity.getLanguage()]);
                gc.translate(-(int)(render_width/2 - activity.getBrady().measure
                                   (C2MValues.TEXT_CONGRATULATIONS[activity.getLanguage()])/2), 
                                    -(int)(leveluppanel.getY(now) - 0.205078125f*render_width));
                for(int i = 0; i < C2MValues.TEXT_VICTORY[activity.getLanguage()].length; i++) {
                    gc.translate((int)(render_width/2 - activity.getKomika().measure
                                       (C2MValues.TEXT_VICTORY[activity.getLanguage()][i].toUpperCase())/2), 
                                        (int)(leveluppanel.getY(now) + (-181+70*i)/2048f*4/3f*render_width));
                    activity.getKomika().renderString(gc, 0xff000000, 
                                                             C2MValues.TEXT_VICTORY[activity.getLanguage()][i].toUpperCase());
                    gc.translate(-(int)(render_width/2 - activity.getKomika().measure
                                       (C2MValues.TEXT_VICTORY[activity.getLanguage()][i].toUpperCase())/2), 
                                        -(int)(leveluppanel.getY(now) + (-181+70*i)/2048f*4/3f*render_width));
                }
            } else { 
                // The level-up text is the title, the reached-level caption and the level number,
                // each centered by its measured width.
                gc.translate((int)(render_width/2 - activity.getBrady().measure
                                   (C2MValues.TEXT_CONGRATULATIONS[activity.getLanguage()])/2), 
                                    (int)(leveluppanel.getY(now) - 0.173177083f*render_width));
                activity.getBrady().renderString
                    (gc, 0xff007788, C2MValues.TEXT_CONGRATULATIONS[activity.getLanguage()]);
                gc.translate(-(int)(render_width/2 - activity.getBrady().measure
                                    (C2MValues.TEXT_CONGRATULATIONS[activity.getLanguage()])/2), 
                                    -(int)(leveluppanel.getY(now) - 0.173177083f*render_width));
                gc.translate((int)(render_width/2 - activity.getBrady().measure
                                   (C2MValues.TEXT_REACHED_LEVEL[activity.getLanguage()])/2), 
                                    (int)(leveluppanel.getY(now) - 0.102213542f*render_width));
                activity.getBrady().renderString
                    (gc, 0xff000000, C2MValues.TEXT_REACHED_LEVEL[activity.getLanguage()]);
                gc.translate(-(int)(render_width/2 - activity.getBrady().measure
                                    (C2MValues.TEXT_REACHED_LEVEL[activity.getLanguage()])/2), 
                                    -(int)(leveluppanel.getY(now) - 0.102213542f*render_width));
                gc.translate((int)(render_width/2 - activity.getCartoon().measure
                                   (String.valueOf(activity.getLevel()))/2), 
                                    (int)(leveluppanel.getY(now) - 0.022786458f*render_width));
                activity.getCartoon().renderString(gc, 0xff007788, 
                                                        String.valueOf(activity.getLevel()));
                gc.translate(-(int)(render_width/2 - activity.getCartoon().measure
                                   (String.valueOf(activity.getLevel()))/2), 
                                    -(int)(leveluppanel.getY(now) - 0.022786458f*render_width));
            }
        }
        // dialog overlay render
        else if(dialogloaded) {
            // During specific tutorial messages, the element being explained is drawn again above
            // the dialog so that it stands out.
            if(last_dialog==150)
                activity.getPatients(5)[0].renderInPlace(gc, now, 0, 5);
            if(last_dialog==150)
                activity.getPatients(5)[1].renderInPlace(gc, now, 1, 5);
            if(last_dialog ==154)
                skirental.render(gc, now);
            if(last_dialog ==112)
                clinic.render(gc, now);
            if(last_dialog ==127)
                upimg[1].render(gc, now);
            if(last_dialog ==131) {
                if(upimg[0] != null)
                    upimg[0].render(gc, now);
                if(upimg[2] != null)
                    upimg[2].render(gc, now);
            }
            if(last_dialog ==134)
                map.render(gc, now);
            for(int i = 0; i < overmenu.size(); i++)
                if(!((AnimatedElement)overmenu.get(i)).render(gc, now))
                    updated = true;
            // The speaker's name is chosen from dialog_res, and any other name shows the fourth
            // entry.
            gc.translate((int)(render_width*159/1536f), 
                                (int)(bwood.getY(0) - 0.71875f*render_width));
            if(dialog_res.equals("dialogue_admin"))
                activity.getCartoon().renderString(gc, 
                                                        0xffffffff, 
                                                        C2MValues.CHARACTER_NAMES[activity.getLanguage()][0]);
            else if(dialog_res.equals("dialogue_doctor"))
                activity.getCartoon().renderString(gc, 
                                                        0xffffffff, 
                                                        C2MValues.CHARACTER_NAMES[activity.getLanguage()][1]);
            else if(dialog_res.equals("dialogue_dispatcher"))
                activity.getCartoon().renderString(gc, 
                                                        0xffffffff, 
                                                        C2MValues.CHARACTER_NAMES[activity.getLanguage()][2]);
            else // unhappyadmin
                activity.getCartoon().renderString(gc, 
                                                        0xffffffff, 
                                                        C2MValues.CHARACTER_NAMES[activity.getLanguage()][3]);
            gc.translate(-(int)(render_width*159/1536f), 
                                -(int)(bwood.getY(0) - 0.71875f*render_width));
            gc.translate((int)(render_width*195/1536f), 
                                (int)(bwood.getY(0) - 0.58072917f*render_width));
            activity.getKomika().renderString(gc, 
                                                     0xff000000, dialog_lines[dialog_index]);
            gc.translate(-(int)(render_width*195/1536f), 
                                -(int)(bwood.getY(0) - 0.58072917f*render_width));
            if(dialog_lines.length > dialog_index+1) {
                gc.translate((int)(render_width*195/1536f), 
                                    (int)(bwood.getY(0) - 0.52213542f*render_width));
                activity.getKomika().renderString(gc, 
                                                         0xff000000, dialog_lines[dialog_index+1]);
                gc.translate(-(int)(render_width*195/1536f), 
                                    -(int)(bwood.getY(0) - 0.52213542f*render_width));
                
            }
            if(dialog_lines.length > dialog_index+2) {
                gc.translate((int)(render_width*195/1536f), 
                                    (int)(bwood.getY(0) - 0.46354167f*render_width));
                activity.getKomika().renderString(gc, 
                                                         0xff000000, dialog_lines[dialog_index+2]);
                gc.translate(-(int)(render_width*195/1536f), 
                                    -(int)(bwood.getY(0) - 0.46354167f*render_width));
                
            }
        }
        // upgrade overlay render
        else if(upgradeloaded) {
            // The upgrade panel keeps the game paused on every frame that it is open.
            activity.pause();
            for(int i = 0; i < overmenu.size(); i++)
                if(!((AnimatedElement)overmenu.get(i)).render(gc, now))
                    updated = true;
            gc.setColor(0xffffffff);
            // The capacity row shows a price only below 5 slots. If the player's level is too low,
            // it shows the required level instead.
            if(activity.getCapacity(getAppCode(select_appliance)) < 5) {
                String leveltext;
                // The tables are indexed by the current capacity. For example, with capacity 2 the
                // row shows entry 2 of this room's capacity level or cost table.
                if(activity.getLevel() >= C2MValues.CAPACITY_UPGRADE_LEVEL[getAppCode(select_appliance)][activity.getCapacity(getAppCode(select_appliance))])
                    leveltext = "$"+C2MValues.CAPACITY_UPGRADE_COST[getAppCode(select_appliance)][activity.getCapacity(getAppCode(select_appliance))];
                else
                    leveltext = C2MValues.TEXT_LEVEL[activity.getLanguage()]+" "+C2MValues.CAPACITY_UPGRADE_LEVEL[getAppCode(select_appliance)][activity.getCapacity(getAppCode(select_appliance))];
                gc.translate((int)(upupgrade[0].getX(now) - activity.getCartoon().measure(leveltext)/2), 
                                    (int)(upupgrade[0].getY(now) - activity.getCanvas().getRZHeight()*17/320/2));
                activity.getCartoon().renderString(gc, 0xffffffff, leveltext);
                gc.translate(-(int)(upupgrade[0].getX(now) - activity.getCartoon().measure(leveltext)/2), 
                                    -(int)(upupgrade[0].getY(now) - activity.getCanvas().getRZHeight()*17/320/2));
            }
            // The speed row is priced only while the procedure time is above the last value in the
            // table. The step index is its position in that table.
            if(activity.getProcedureTime(getAppCode(select_appliance)) > C2MValues.PROCEDURE_TIME_BY_UPGRADE[C2MValues.PROCEDURE_TIME_BY_UPGRADE.length-1]) {
                String leveltext;
                int idx = 0;
                // If no table entry equals the current time, idx stays 0.
                for(int i = 0; i < C2MValues.PROCEDURE_TIME_BY_UPGRADE.length; i++) {
                    if(activity.getProcedureTime(getAppCode(select_appliance)) == C2MValues.PROCEDURE_TIME_BY_UPGRADE[i]) {
                        idx = i;
                        break;
                    }
                }
                if(activity.getLevel() >= C2MValues.PROCEDURE_TIME_UPGRADE_LEVEL[getAppCode(select_appliance)][idx])
                    leveltext = "$"+C2MValues.PROCEDURE_TIME_UPGRADE_COST[getAppCode(select_appliance)][idx];
                else
                    leveltext = C2MValues.TEXT_LEVEL[activity.getLanguage()]+" "+
                        C2MValues.PROCEDURE_TIME_UPGRADE_LEVEL[getAppCode(select_appliance)][idx];
                gc.translate((int)(upupgrade[1].getX(now) - activity.getCartoon().measure(leveltext)/2), 
                                    (int)(upupgrade[1].getY(now) - activity.getCanvas().getRZHeight()*17/320/2));
                activity.getCartoon().renderString(gc, 0xffffffff, leveltext);
                gc.translate(-(int)(upupgrade[1].getX(now) - activity.getCartoon().measure(leveltext)/2), 
                                    -(int)(upupgrade[1].getY(now) - activity.getCanvas().getRZHeight()*17/320/2));
            }
            // The stress row follows the same pattern, priced while the cap is below the table's
            // last value.
            if(activity.getStressCap(getAppCode(select_appliance)) < C2MValues.STRESS_HANDLING_BY_UPGRADE[C2MValues.STRESS_HANDLING_BY_UPGRADE.length-1]) {
                
                String leveltext;
                int idx = 0;
                for(int i = 0; i < C2MValues.STRESS_HANDLING_BY_UPGRADE.length; i++) {
                    if(activity.getStressCap(getAppCode(select_appliance)) == C2MValues.STRESS_HANDLING_BY_UPGRADE[i]) {
                        idx = i;
                        break;
                    }
                }
                if(activity.getLevel() >= C2MValues.STRESS_HANDLING_UPGRADE_LEVEL[getAppCode(select_appliance)][idx])
                    leveltext = "$"+C2MValues.STRESS_HANDLING_UPGRADE_COST[getAppCode(select_appliance)][idx];
                else
                    leveltext = C2MValues.TEXT_LEVEL[activity.getLanguage()]+" "+
                        C2MValues.STRESS_HANDLING_UPGRADE_LEVEL[getAppCode(select_appliance)][idx];

                gc.translate((int)(upupgrade[2].getX(now) - activity.getCartoon().measure(leveltext)/2), 
                                    (int)(upupgrade[2].getY(now) - activity.getCanvas().getRZHeight()*17/320/2));
                activity.getCartoon().renderString(gc, 0xffffffff, leveltext);
                gc.translate(-(int)(upupgrade[2].getX(now) - activity.getCartoon().measure(leveltext)/2), 
                                    -(int)(upupgrade[2].getY(now) - activity.getCanvas().getRZHeight()*17/320/2));
            }
            gc.setColor(0xff000000);
            
            // Each row label comes from the language tables and is split at its first space into
            // at most two lines.
            for(int i = 0; i < 3; i++) {
                String label_lines[];
                switch(i) {
                case 1:
                    label_lines = new String[] { C2MValues.TEXT_SPEED[activity.getLanguage()] };
                    break;
                case 2:
                    label_lines = new String[] { C2MValues.TEXT_STRESS_HANDLING[activity.getLanguage()] };
                    break;
                case 0:
                default:
                    label_lines = new String[] { C2MValues.TEXT_CAPACITY[activity.getLanguage()] };
                    break;
                }
                if(label_lines[0].indexOf(" ") > 0) {
                    label_lines = new String[] {
                        label_lines[0].substring(0, label_lines[0].indexOf(" ")),
                        label_lines[0].substring(label_lines[0].indexOf(" ")+1)
                    };
                }
                if(label_lines.length == 1) {
                    gc.translate((int)(render_width*(251/1536f)), 
                                        (int)(upupgrade[i].getY(now) - activity.getCanvas().getRZHeight()*7/320/2));
                    activity.getKomika().renderString(gc, 0xff000000, label_lines[0]);
                    gc.translate(-(int)(render_width*(251/1536f)), 
                                        -(int)(upupgrade[i].getY(now) - activity.getCanvas().getRZHeight()*7/320/2));
                } else {
                    // These loops join any extra words onto line two, so the split never produces
                    // more than two lines.
                    for(int mid = 2; mid < label_lines.length; mid++)
                        label_lines[1] = label_lines[1]+' '+label_lines[mid];
                    gc.translate((int)(render_width*(251/1536f)), 
                                        (int)(upupgrade[i].getY(now) - activity.getCanvas().getRZHeight()*7/320*9/8));
                    activity.getKomika().renderString(gc, 0xff000000, label_lines[0]);
                    // The second line sits 5/4 of a line below the first, and the undo subtracts
                    // both steps.
                    gc.translate(0, activity.getCanvas().getRZHeight()*7/320*5/4);
                    activity.getKomika().renderString(gc, 0xff000000, label_lines[1]);


                    gc.translate(-(int)(render_width*(251/1536f)), 
                                        -(int)(upupgrade[i].getY(now) - activity.getCanvas().getRZHeight()*7/320*9/8)-
                                        activity.getCanvas().getRZHeight()*7/320*5/4);


                }

            }

            // The room's title is centered at 48% of width, 236/1536 of width above the top
            // pricetag.
            gc.setColor(0xff196ac7);
            gc.translate((int)(render_width*0.48f - activity.getCartoon().measure(C2MValues.TEXT_ROOM_UPGRADES[activity.getLanguage()][getAppCode(select_appliance)])/2),
                                (int)(upupgrade[0].getY(now) - 236*render_width/1536f));
            activity.getCartoon().renderString
                (gc, 0xff196ac7, C2MValues.TEXT_ROOM_UPGRADES[activity.getLanguage()][getAppCode(select_appliance)]);
            gc.translate(-(int)(render_width*0.48f - activity.getCartoon().measure(C2MValues.TEXT_ROOM_UPGRADES[activity.getLanguage()][getAppCode(select_appliance)])/2),
                                -(int)(upupgrade[0].getY(now) - 236*render_width/1536f));
        }

        // An exclamation is drawn beside the map button for the first deliverer in state 1 or 2.
        for(int i = 0; i < activity.getDeliverers(); i++) {
            if(activity.getDeliveryState(i) == 1 ||
               activity.getDeliveryState(i) == 2) {
                gc.drawImage(exclamation,
                                    (int)(map.getX(now) + map.getWidth()/2),
                                    (int)(map.getY(now) - map.getHeight()*activity.getCanvas().getHFactor()/2),
                             GraphicsContainer.RIGHT | GraphicsContainer.VCENTER);
                break; // only bother with one
            }
        }            

        // While paused, game-time animations do not count as updates. Only the pause menu, which
        // runs on wall-clock time, can request a redraw.
        if(activity.isPaused())
            updated =false;
        // The pause menu is drawn only while paused with none of the three modal overlays open.
        // Its elements are loaded here if they are not yet present.
        if(activity.isPaused() && !upgradeloaded && !dialogloaded && !leveluploaded) {
            // Wall-clock time is used because game time stands still while paused, and the options
            // menu must still animate.
            long safe_time = System.currentTimeMillis();
            if(!options_loaded) 
                loadOptions(render_width/render_height, render_width, render_height, safe_time);
            for(int i = 0; i < overmenu.size(); i++) {
                if(!((AnimatedElement)overmenu.get(i)).render(gc, safe_time))
                    updated = true;
            }

            // The title's y mirrors loadOptions' layout: 408/1536 of width plus the height-based
            // shift.
            gc.translate((int)(optioncanv.getX(safe_time) -
                                      activity.getCartoon().measure(C2MValues.TEXT_PAUSED[activity.getLanguage()])/2),
                                (int)( render_width*408/1536f + render_height*(1-(render_width/render_height)*4/3f) ));
            activity.getCartoon().renderString
                (gc, 0xff007788, C2MValues.TEXT_PAUSED[activity.getLanguage()]);
            gc.translate(-(int)(optioncanv.getX(safe_time) - 
                                       activity.getCartoon().measure(C2MValues.TEXT_PAUSED[activity.getLanguage()])/2),
                                -(int)( render_width*408/1536f + render_height*(1-(render_width/render_height)*4/3f) ));

            gc.translate((int)(quit.getX(safe_time) - 
                                      activity.getBrady().measure(C2MValues.TEXT_QUIT_GAME[activity.getLanguage()])/2), 
                                (int)(quit.getY(safe_time) - activity.getCanvas().getRZHeight()*7/320/2));
            activity.getBrady().renderString(gc, 
                                                    0xffffffff, 
                                                    C2MValues.TEXT_QUIT_GAME[activity.getLanguage()]);
            gc.translate(-(int)(quit.getX(safe_time) - 
                                      activity.getBrady().measure(C2MValues.TEXT_QUIT_GAME[activity.getLanguage()])/2), 
                                -(int)(quit.getY(safe_time) - activity.getCanvas().getRZHeight()*7/320/2));
        }
        // A frame that is still animating is invalidated at once. Otherwise the next frame is
        // scheduled 50, 100 or 1000 ms after the previous one. For example, if 30 ms have passed
        // since the last frame during heart effects, the delay is 20 ms.
        if(updated) {
            activity.invalidate();
        } else if(redraw) {
            activity.postInvalidateDelayed(50-(now-last_time));
        } else if(apploaded) {
            activity.postInvalidateDelayed(100-(now-last_time));
        } else {
            activity.postInvalidateDelayed(1000-(now-last_time));
        }
        // Updated only after scheduling, because the delays above are measured from the previous
        // frame.
        last_time = now;
    }

    public int getAppCode(Appliance ap) {
        // A null appliance means the town square is selected. Code 5 also indexes the square's
        // patient array, and any unknown appliance falls back to it too.
        if(ap == null) {
            return 5;
        } else if(ap == skirental) {
            return 0;
        } else if(ap == trainer) {
            return 1;
        } else if(ap == clinic) {
            return 2;
        } else if(ap == spa) {
            return 3;
        } else if(ap == restaurant) {
            return 4;
        } else {
            return 5;
        }
    }

    public Appliance getAppliance(int i) {
        // This is the inverse of getAppCode for codes 0 to 4. Code 5, the square, has no appliance
        // and returns null. So does an appliance whose room is not built.
        switch(i) {
        case 0:
            return skirental;
        case 1:
            return trainer;
        case 2:
            return clinic;
        case 3:
            return spa;
        case 4:
            return restaurant;
        default:
            return null;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The action codes are 2 for press, 3 for drag and 1 for release. A press arms
        // select_option and darkens the button, a drag cancels it when the finger leaves the
        // button, and a release performs the action.
        int action = event.getAction();

        // Any touch triggers a redraw, so pressed and cleared filters show at once.
        activity.invalidate();
        if(!loaded)
            return false;
        
        switch(action) {
        case 2: // press
            // While a modal overlay is open, a press can only hit that overlay's buttons.
            if(leveluploaded) {
                // Touch points become fractions of the canvas before hit-testing, the same units
                // in which the elements were placed.
                if(levelupok.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                     event.getY()/(float)activity.getCanvas().getRZHeight())) {
                    select_option = MenuOption.LEVELUP_OK;
                    levelupok.setFilter(MenuView.filter_dark);
                    activity.playSound("standard_click");
                }
                // The press is consumed even when it misses, so nothing behind the panel reacts.
                return true;
            }
            if(dialogloaded) {
                if(dialog_btn.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                      event.getY()/(float)activity.getCanvas().getRZHeight())) {
                    select_option = MenuOption.DIALOG;
                    dialog_btn.setFilter(MenuView.filter_dark);
                    activity.playSound("standard_click");
                }
                return true;
            }
            if(upgradeloaded) {
                if(upback.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                  event.getY()/(float)activity.getCanvas().getRZHeight())) {
                    select_option = MenuOption.UP_BACK;
                    upback.setFilter(MenuView.filter_dark);
                    activity.playSound("standard_click");
                } else {
                    // Only available pricetags arm. The loop does not stop at a hit.
                    for(int i = 0; i < 3; i++) {
                        if(upupgrade[i] != null &&
                           upupgrade[i].inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                                event.getY()/(float)activity.getCanvas().getRZHeight()) &&
                           activity.upgradeAvailable(getAppCode(select_appliance), i) == 1) {
                            select_option = MenuOption.UP_UPGRADE;
                            upupgrade[i].setFilter(MenuView.filter_dark);
                            activity.playSound("confirm_upgrade");
                            upgrade_over = i;
                        }
                    }
                }
                return true;
            }
            // Pause is tested before the options branch, so pressing it toggles pause from either
            // state.
            if(pause.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                             event.getY()/(float)activity.getCanvas().getRZHeight())) {
                select_option = MenuOption.PAUSE;
                pause.setFilter(MenuView.filter_dark);
                activity.playSound("standard_click");
                return true;
            }
            // While paused, only the options buttons respond, and the press is consumed either
            // way.
            if(activity.isPaused()) { // options menu
                if(options_loaded) {
                    if(quit.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                             event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.QUIT;
                        quit.setFilter(MenuView.filter_dark);
                        activity.playSound("standard_click");
                    } else if(sound.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                            event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.SOUND;
                        sound.setFilter(MenuView.filter_dark);
                        activity.playSound("standard_click");
                    } else if(back.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                           event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.BACK;
                        back.setFilter(MenuView.filter_dark);
                        activity.playSound("standard_click");
                    }
                }
                return true;
            }
            // A map press does not return, so a later hit below can replace select_option.
            if(map.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                                    event.getY()/(float)activity.getCanvas().getRZHeight()) &&
                              !deliveryloaded) {
                select_option = MenuOption.MAP;
                map.setFilter(MenuView.filter_dark);
                activity.playSound("standard_click");
            } 
            // The send-to-lobby button marks target room 5 and takes priority over every test
            // below.
            if(orderloaded) {
                if(orderok.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                                      event.getY()/(float)activity.getCanvas().getRZHeight()) &&
                   getAppCode(select_appliance) != 5) {
                    select_option = MenuOption.APPLIANCE;
                    patient_room = 5;
                    orderok.setFilter(MenuView.filter_dark);
                    activity.playSound("assigned_patient");
                    return true;
                }
            } else {
                // The special buttons respond only while no patient card is open.
                if(speedup != null && speedup.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                                      event.getY()/(float)activity.getCanvas().getRZHeight())) {
                    select_option = MenuOption.SPEEDUP;
                    speedup.setFilter(MenuView.filter_dark);
                    activity.playSound("speedup_special");
                    return true;
                }
                if(calmdown != null && calmdown.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                                        event.getY()/(float)activity.getCanvas().getRZHeight())) {
                    select_option = MenuOption.CALMDOWN;
                    calmdown.setFilter(MenuView.filter_dark);
                    activity.playSound("stressdown_special");
                    return true;
                }
            }
            // Upgrade markers cannot be pressed while a patient is selected.
            for(int i = 0; i < 5; i++) {
                if(isupgrade[i] == 1 &&
                   patient_select < 0 &&
                   upimg[i].inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                    event.getY()/(float)activity.getCanvas().getRZHeight())) {
                    select_option = MenuOption.APP_PLUS;
                    patient_room = i;
                    float ratio = activity.getCanvas().getRZWidth()/(float)background.getWidth();
                    float render_width = background.getWidth();
                    float render_height = activity.getCanvas().getRZHeight()/ratio;
                    // loadApp reapplies the current selection's highlight while the marker is
                    // pressed.
                    loadApp(render_width/render_height, render_width, render_height);
                    upimg[i].setFilter(MenuView.filter_dark);
                    activity.playSound("standard_click");
                    return true;
                }
            }
            // Rooms are tested in appliances order, and the first hit wins.
            for(int i =0; i < appliances.size(); i++) {
                if(((Appliance)appliances.get(i)).inRange(event.getX()/(float)activity.getCanvas().getRZWidth(),
                                                         event.getY()/(float)activity.getCanvas().getRZHeight())) {
                    // While a patient is selected, tapping a room targets it for a move instead of
                    // changing the selection.
                    if(patient_select >= 0) {
                        select_option = MenuOption.APPLIANCE;
                        patient_room = getAppCode(((Appliance)appliances.get(i)));
                        ((Appliance)appliances.get(i)).setFilter(MenuView.filter_dark);
                        activity.playSound("assigned_patient");
                    } else {
                        unloadApp();
                        select_option = MenuOption.APPLIANCE;
                        select_appliance = ((Appliance)appliances.get(i));
                        ((Appliance)appliances.get(i)).setFilter(MenuView.filter_dark);
                        activity.playSound("standard_click");
                    }
                    return true;
                }
            }
            // A tap in the middle band of the scene selects the square. The y coordinate is
            // converted into render space before the comparison.
            if(event.getX()/(float)activity.getCanvas().getRZWidth() > 0.3f &&
               event.getX()/(float)activity.getCanvas().getRZWidth() < 0.7f &&
               event.getY()*background.getWidth()/(float)activity.getCanvas().getRZWidth() < scene.getY(last_time)+scene.getHeight()*activity.getCanvas().getHFactor()/4 &&
               event.getY()*background.getWidth()/(float)activity.getCanvas().getRZWidth() > scene.getY(last_time)-2 &&
               patient_select < 0) {
                // Pressing the square when it is already selected is consumed without arming
                // anything.
                if(select_appliance != null) {
                    unloadApp();
                    select_option = MenuOption.APPLIANCE;
                    select_appliance = null;
                    activity.playSound("standard_click");
                }
                return true;
            }
            // Patient slots of the selected room are tested last. A press on an empty slot while
            // no patient is selected arms nothing.
            for(int i = 0; i < activity.getCapacity(getAppCode(select_appliance)); i++) { 
                if(activity.getPatients(getAppCode(select_appliance))[i].inRange(event.getX()/(float)activity.getCanvas().getRZWidth(),
                                                                                 event.getY()/(float)activity.getCanvas().getRZHeight())) {
                    // While a patient is selected, tapping another slot in the same room marks
                    // that slot as the move target.
                    if(patient_select >= 0) {
                        patient_move = i;
                        select_option = MenuOption.ORDER_OK;
                        activity.getPatients(getAppCode(select_appliance))[patient_move].setFilter(MenuView.filter_dark);
                        activity.playSound("assigned_patient");
                    }
                    else if(!activity.getPatients(getAppCode(select_appliance))[i].isEmpty()) { // select a patient
                        patient_select = i;
                        select_option = MenuOption.ORDER;
                        activity.getPatients(getAppCode(select_appliance))[patient_select].setFilter(MenuView.filter_dark);
                        activity.playSound("standard_click");
                    }
                }
            }
            return true;
        case 3: // drag
                // Each drag case disarms its option once the finger leaves the armed control, and
                // clears that control's dark filter.
                switch(select_option) {
                case MenuOption.MAP:
                    if(!map.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                    event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        map.setFilter(null);
                    }
                    break;
                case MenuOption.PAUSE:
                    if(!pause.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                      event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        pause.setFilter(null);
                    }
                    break;
                case MenuOption.QUIT:
                    if(!quit.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                     event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        quit.setFilter(null);
                    }
                    break;
                case MenuOption.SOUND:
                    if(!sound.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                      event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        sound.setFilter(null);
                    }
                    break;
                case MenuOption.BACK:
                    if(!back.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                     event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        back.setFilter(null);
                    }
                    break;
                case MenuOption.UP_BACK:
                    if(!upback.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                       event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        upback.setFilter(null);
                    }
                    break;
                case MenuOption.UP_UPGRADE:
                    if(!upupgrade[upgrade_over].inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                                        event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        upupgrade[upgrade_over].setFilter(null);
                    }
                    break;
                // Leaving the pressed patient also drops the patient selection.
                case MenuOption.ORDER:
                    if(!activity.getPatients
                       (getAppCode(select_appliance))[patient_select].inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                                                                       event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        activity.getPatients(getAppCode(select_appliance))[patient_select].setFilter(null);
                        patient_select = -1;
                        patient_room = -1;
                    }
                    break;
                case MenuOption.ORDER_OK:
                    if(!activity.getPatients(getAppCode(select_appliance))[patient_move].
                       inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                               event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        activity.getPatients(getAppCode(select_appliance))[patient_move].setFilter(null);
                        patient_move = -1;
                    }
                    break;
                // An armed APPLIANCE has three forms: a move target, the square's hit zone, or a
                // newly selected room. Leaving a newly selected room also drops the room
                // selection.
                case MenuOption.APPLIANCE:
                    if(patient_select >= 0) {
                        if(patient_room == 5) {
                            if(!orderok.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                                event.getY()/(float)activity.getCanvas().getRZHeight())) {
                                select_option = MenuOption.NONE;
                                orderok.setFilter(null);
                                patient_room = -1;
                            }
                        } else 
                            if(!getAppliance(patient_room).inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                                           event.getY()/(float)activity.getCanvas().getRZHeight())) {
                            select_option = MenuOption.NONE;
                            getAppliance(patient_room).setFilter(null);
                            patient_room = -1;
                        }
                    } else if(select_appliance == null) {
                        // This uses the same square hit-zone test as the press.
                        if(!(event.getX()/(float)activity.getCanvas().getRZWidth() > 0.3f &&
                             event.getX()/(float)activity.getCanvas().getRZWidth() < 0.7f &&
                             event.getY()*background.getWidth()/(float)activity.getCanvas().getRZWidth() < scene.getY(last_time)+scene.getHeight()*activity.getCanvas().getHFactor()/4 &&
                             event.getY()*background.getWidth()/(float)activity.getCanvas().getRZWidth() > scene.getY(last_time)-2)) {
                            select_option = MenuOption.NONE;
                        }
                    } else if(!select_appliance.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                                        event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        select_appliance.setFilter(null);
                        unloadApp();
                        select_appliance = null;
                    }
                    break;
                case MenuOption.APP_OK:
                    if(!select_appliance.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                                 event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        select_appliance.setFilter(null);
                        unloadApp();
                        select_appliance = null;
                    }
                    break;
                case MenuOption.SPEEDUP:
                    if(!speedup.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                        event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        speedup.setFilter(null);
                    }
                    break;
                case MenuOption.CALMDOWN:
                    if(!calmdown.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                         event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        calmdown.setFilter(null);
                    }
                    break;
                case MenuOption.APP_PLUS:
                    if(!upimg[patient_room].inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                                    event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        upimg[patient_room].setFilter(null);
                        patient_room = -1;
                    }
                    break;
                case MenuOption.DIALOG:
                    if(!dialog_btn.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                           event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        dialog_btn.setFilter(null);
                    }
                    break;
                case MenuOption.LEVELUP_OK:
                    if(!levelupok.inRange(event.getX()/(float)activity.getCanvas().getRZWidth(), 
                                           event.getY()/(float)activity.getCanvas().getRZHeight())) {
                        select_option = MenuOption.NONE;
                        levelupok.setFilter(null);
                    }
                    break;
                }
            return true;
        case 1: // release
            // Release acts on whatever the press armed. A press that a drag disarmed does nothing
            // here.
            switch(select_option) {
            case MenuOption.MAP:
                // The map does not open while a modal overlay is up. Its darkening is cleared
                // instead.
                if(!leveluploaded && !upgradeloaded && !dialogloaded)
                    activity.openMap();
                else
                    map.setFilter(null);
                break;
            // Back from the upgrade panel resumes the game and reapplies the room highlight.
            case MenuOption.UP_BACK: {
                unloadUpgrade();
                activity.resume();
                float ratio = activity.getCanvas().getRZWidth()/(float)background.getWidth();
                float render_width = background.getWidth();
                float render_height = activity.getCanvas().getRZHeight()/ratio;
                loadApp(render_width/render_height, render_width, render_height);
                break;
            }
            case MenuOption.PAUSE:
                pause.setFilter(null);
                // Pause toggles only when no modal overlay is open. With the options already
                // shown, this press closes them instead of reopening them.
                if(!leveluploaded && !upgradeloaded && !dialogloaded) {
                    activity.togglePause();
                    if(options_loaded) {
                        unloadOptions();
                        break;
                    }
                    float ratio_pause = activity.getCanvas().getRZWidth()/(float)background.getWidth();
                    float render_width_pause = background.getWidth();
                    float render_height_pause = activity.getCanvas().getRZHeight()/ratio_pause;
                    loadOptions(render_width_pause/render_height_pause, 
                                render_width_pause, render_height_pause, System.currentTimeMillis());
                }
                break;
            case MenuOption.QUIT:
                // The main menu is opened after loadAll.
                activity.loadAll();
                activity.openMainMenu();
                break;
            case MenuOption.SOUND:
                // One switch controls both sound and music, and the music follows the new sound
                // setting.
                activity.getPrefEditor().putBoolean("sound_on", 
                                                    !activity.getSharedPref().getBoolean("sound_on", true));
                // Each preference flips from its own stored value, so if sound and music ever
                // differ they stay different. Music then follows the new sound value.
                activity.getPrefEditor().putBoolean("music_on", 
                                                    !activity.getSharedPref().getBoolean("music_on", true));
                activity.getPrefEditor().commit();
                if(activity.getSharedPref().getBoolean("sound_on", true)){
                    sound.setPNG("toggleon_sound");
                    activity.getMusic().startMusic();
                } else {
                    sound.setPNG("toggleoff_sound");
                    activity.getMusic().stopMusic();
                }
                sound.setFilter(null);
                break;
            case MenuOption.BACK:
                unloadOptions();
                activity.resume();
                break;
            case MenuOption.APP_OK:
                if(patient_room == -1 && patient_select != -1) {
                    select_appliance.setFilter(null);
                    unloadOrder();
                    patient_select = -1;
                    patient_room = -1;
                } else {
                    select_appliance.setFilter(null);
                    patient_room = -1;
                    patient_select = -1;
                    unloadApp();
                    activity.getCanvas().setFocus(select_appliance);
                    select_appliance = null;
                }
                break;
            case MenuOption.SPEEDUP:
                // Clearing the field removes the button. onDraw builds a new one when hasSpeedUp
                // reports true again.
                speedup = null;
                activity.speedUp(last_time);
                break;
            case MenuOption.CALMDOWN:
                calmdown = null;
                activity.calmDown(last_time);
                break;
            case MenuOption.APPLIANCE:
                // Rooms act only when no modal overlay is open, though the press filter may still
                // be set.
                if(!leveluploaded && !upgradeloaded && !dialogloaded) {
                    if(patient_select >= 0) {
                        // Move path: clear the target's filter, move the patient unless the target
                        // is its own room, and close the card.
                        if(patient_room == 5)
                            orderok.setFilter(null);
                        else
                            getAppliance(patient_room).setFilter(null);
                        // Moving a patient to the room it is already in is skipped.
                        if(patient_room != getAppCode(select_appliance))
                            activity.movePatient(patient_room, -1, getAppCode(select_appliance), patient_select);
                        unloadOrder();
                        patient_select = -1;
                        patient_room = -1;
                        break;
                    }
                    // Selecting the square opens tip 150 and does nothing else.
                    if(select_appliance == null) {
                        checkMessage(150);
                        break;
                    }
                    // The preference for message 152 (msg_52) is reset so that this hint can
                    // appear again next time.
                    if(activity.getPoints() == 0 && !activity.getPatients(5)[1].isEmpty()) {
                        checkMessage(152);
                        activity.getPrefEditor().putBoolean("msg_52", false);
                        activity.getPrefEditor().commit();
                    }
                    // Selecting a room clears its press filter and its signal, then highlights it.
                    select_appliance.setFilter(null);
                    select_appliance.clearSignal();
                    float ratio = activity.getCanvas().getRZWidth()/(float)background.getWidth();
                    float render_width = background.getWidth();
                    float render_height = activity.getCanvas().getRZHeight()/ratio;
                    loadApp(render_width/render_height, render_width, render_height);
                }
                break;
            case MenuOption.APP_PLUS:
                // The filter is cleared even when an overlay blocks the action.
                upimg[patient_room].setFilter(null);
                if(!leveluploaded && !upgradeloaded &&!dialogloaded) {
                    float ratio = activity.getCanvas().getRZWidth()/(float)background.getWidth();
                    float render_width = background.getWidth();
                    float render_height = activity.getCanvas().getRZHeight()/ratio;
                    // Tapping the marker of an unbuilt room buys it immediately and builds its
                    // room element. For a built room, the same tap opens the upgrade panel.
                    if(activity.getCapacity(patient_room) == 0) {
                        upimg[patient_room] = null;
                        isupgrade[patient_room] = -1;
                        // Option 0 buys the room. The loader below builds the room only if
                        // getAppSlots now reports slots for it.
                        activity.upgradeAppliance(patient_room, 0);
                        switch(patient_room) {
                        case 1:
                            loadTrainer(render_width/render_height, render_width, render_height, last_time);
                            break;
                        case 3:
                            loadSpa(render_width/render_height, render_width, render_height, last_time);
                            break;
                        case 4:
                            loadRestaurant(render_width/render_height, render_width, render_height, last_time);
                            break;
                        }
                        patient_room = -1;
                        
                        // After a purchase, the remaining markers are re-evaluated. A marker whose
                        // option became unaffordable turns gray (0), and one with no option left
                        // is hidden (-1).
                        for(int i = 0; i < 5; i++) {
                            if(isupgrade[i] == 1) { // unlock available
                                boolean badness = false, done = false;
                                for(int j = 0; j < 3; j++) {
                                    // For example, a room whose options now report 0, 0 and -1 is
                                    // not done and has badness, so its marker turns gray.
                                    if(activity.upgradeAvailable(i, j) == 1 &&
                                       (activity.getCapacity(i) > 0 || activity.upgradeAvailable(i, 0) == 1)) {
                                        done = true;
                                        break;
                                    } 
                                    if(activity.upgradeAvailable(i, j) == 0) 
                                        badness = true;
                                }
 
                                if(!done) {
                                    if(!badness && activity.getCapacity(i) == 0 && upimg[i] != null)
                                        upimg[i] = null;
                                    if(badness) 
                                        isupgrade[i] = 0;
                                    else
                                        isupgrade[i] = -1;
                                }
                            }
                        }
                    } else {    
                        // For a built room, this selects the room, highlights it and opens its
                        // upgrade panel, which then keeps the game paused.
                        unloadApp();
                        select_appliance = getAppliance(patient_room);
                        select_appliance.setFilter(null);
                        loadApp(render_width/render_height, render_width, render_height);
                        loadUpgrade(render_width/render_height, render_width, render_height, patient_room);
                    }
                }
                break;
            case MenuOption.UP_UPGRADE:
                // The chosen pricetag index, 0 to 2, is the upgrade option that gets applied.
                activity.upgradeAppliance(getAppCode(select_appliance), upgrade_over);
                unloadUpgrade();
                // After an upgrade, the markers are re-evaluated by the same rules as after a room
                // purchase.
                for(int i = 0; i < 5; i++) {
                    if(isupgrade[i] == 1) {
                        boolean badness = false, done = false;
                        for(int j = 0; j < 3; j++) {
                            if(activity.upgradeAvailable(i, j) == 1 &&
                               (activity.getCapacity(i) > 0 || activity.upgradeAvailable(i, 0) == 1)) {
                                done = true;
                                break;
                            }
                            if(activity.upgradeAvailable(i, j) == 0)
                                badness = true;
                        }

                        if(!done) {
                            if(!badness && activity.getCapacity(i) == 0)
                                upimg[i] = null;
                            if(badness)
                                isupgrade[i] = 0;
                            else
                                isupgrade[i] = -1;
                        }
                    }
                }
                // Resumes the game, because the panel paused it on every frame.
                activity.resume();
                break;
            case MenuOption.ORDER:
                // Releasing on the pressed patient opens its card, or closes the card if one is
                // already open.
                if(!leveluploaded && !upgradeloaded && !dialogloaded) {
                    activity.getPatients(getAppCode(select_appliance))[patient_select].setFilter(null);
                    if(!orderloaded && !activity.getPatients(getAppCode(select_appliance))[patient_select].isEmpty()) {
                        float ratio = activity.getCanvas().getRZWidth()/(float)background.getWidth();
                        float render_width = background.getWidth();
                        float render_height = activity.getCanvas().getRZHeight()/ratio;
                        loadOrder(render_width/render_height, render_width, render_height);
                    }
                    else
                        unloadOrder();
                }
                break;
            // Assign path: move the patient within the room unless the source and target slots are
            // the same, then clear the selection and close the card.
            case MenuOption.ORDER_OK:
            case MenuOption.DELIVERY_NO:
                // assign order
                activity.getPatients(getAppCode(select_appliance))[patient_move].setFilter(null);
                if(patient_move != patient_select) 
                    activity.movePatient(getAppCode(select_appliance),patient_move, getAppCode(select_appliance),patient_select);
                patient_move = -1;
                patient_select = -1;
                patient_room = -1;
                unloadOrder();
                on_order = null;
                break;
            case MenuOption.DIALOG:
                // Each press of the button advances the dialog by one page of LINES_PER_DIALOG
                // lines. Past the last page, the dialog closes, which may start a chained one.
                dialog_index += LINES_PER_DIALOG;
                // For example, with 7 lines the first press sets the index to 3; lines remain and
                // 7 > 6, so the button stays "next". The second press sets 6, and 7 <= 9 swaps the
                // button to "ok". The third press sets 9 and closes the dialog.
                if(dialog_lines.length > dialog_index) {
                    if(dialog_lines.length <= dialog_index+LINES_PER_DIALOG)
                        dialog_btn.setPNG("button_dialogueok");
                    dialog_btn.setFilter(null);
                } else
                    unloadDialog();
                break;
            case MenuOption.LEVELUP_OK:
                // Closing the panel also resumes the game.
                unloadLevelUp();
                break;
            }
            clickx = -1;
            // Every release clears the armed option, whether or not it performed an action.
            select_option = MenuOption.NONE;
            // Release returns false, unlike press and drag.
            return false;
        default:
            return true;
        }
    }

}
