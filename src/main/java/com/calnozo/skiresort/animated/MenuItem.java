/*
 * A menu tile that shows its image, an optional new badge, a note badge and a label of one or two
 * lines. When any opened, non-failed order still needs this tile's item, the note badge appears.
 * The item is found by matching the image name against activity.appitems for the appliance
 * currently selected in the kitchen.
 */
package com.calnozo.skiresort.animated;

import com.calnozo.skiresort.main.MainActivity;
import com.calnozo.skiresort.utils.GraphicsContainer;

import javax.microedition.lcdui.Image;

public class MenuItem extends AnimatedElement
{

	private Image new_bmp, note_bmp;
	private MainActivity activity;
	private String[] parts;
	private String res;

	public MenuItem(MainActivity act, String image_name, Image note, float x, float y, float parent_width, float parent_height, int animation, long time, String label)
	{
		super(act, image_name, x, y, parent_width, parent_height, animation, time);
		activity = act;
		note_bmp = note;
		
		// The label splits at the first "/" only when the slash is not its first character, and
		// each part is upper-cased.
		if(label.indexOf("/") > 0) {
			parts = new String[]{label.substring(0, label.indexOf("/")), label.substring(label.indexOf("/") + 1)};
		}
		else parts = new String[]{label};
		parts[0] = parts[0].toUpperCase();
		if(parts.length > 1) parts[1] = parts[1].toUpperCase();
		this.res = image_name;
	}

	public void setNew(Image new_bmp)
	{
		this.new_bmp = new_bmp;
	}

	public void clearNew()
	{
		new_bmp = null;
	}
	
	protected void draw(GraphicsContainer g)
	{
		super.draw(g);
		
		// Both badges use half the width for the x and y offsets, which places them at the tile's
		// lower-right corner.
		if(new_bmp != null) g.drawImage(new_bmp, bmp.getWidth()/2, bmp.getWidth()/2, GraphicsContainer.BOTTOM | GraphicsContainer.RIGHT);

		for(int i = 0; i < activity.getOrders().size(); i++) {
			if(!((AnimatedOrder) activity.getOrders().get(i)).isNew() && !((AnimatedOrder) activity.getOrders().get(i)).isFailed()) {
				int app = activity.getKitchen().getAppCode(activity.getKitchen().getSelectedAppliance());
				int item = -1;
				// item stays -1 if the image name is not found in the list for this appliance.
				for(int j = 0; j < activity.appitems[app].length; j++)
					if(activity.appitems[app][j].equals(res)) {
						item = j;
						break;
					}
				if(((AnimatedOrder) activity.getOrders().get(i)).needsItem(app, item)) {
					g.drawImage(note_bmp, bmp.getWidth()/2, bmp.getWidth()/2, GraphicsContainer.BOTTOM | GraphicsContainer.RIGHT);
					// One note badge is enough, so the search stops at the first order that needs
					// the item.
					break;
				}
			}
		}
		
		g.setColor(0xFFFFFF);

		if(parts.length == 1) {
			// Each translate that centres a line is undone afterwards, so the label leaves no net
			// offset behind.
			g.translate(-(activity.getBrady().measure(parts[0])/2), (int)(bmp.getWidth() * 0.6f));
			activity.getBrady().renderString(g, -1, parts[0]);
			g.translate(activity.getBrady().measure(parts[0])/2, -(int)(bmp.getWidth() * 0.6f));
		}
		else {
			g.translate(-(activity.getBrady().measure(parts[0])/2), (int)(bmp.getWidth() * 0.51f));
			activity.getBrady().renderString(g, -1, parts[0]);
			// This step both re-centres the view for the second line and moves it down 7 px.
			g.translate(activity.getBrady().measure(parts[0])/2 - activity.getBrady().measure(parts[1])/2, 7);
			activity.getBrady().renderString(g, -1, parts[1]);
			g.translate(activity.getBrady().measure(parts[1])/2, -(int)(bmp.getWidth() * 0.51f) - 7);
		}
	}
}
