/*
 * Lays out and drives the dropdown of a MyCombo. The scroller is built without scrollbars;
 * setMycombo restores a standard vertical bar for non-autoloading combos, while autoloading ones
 * get the navigator, placed over the list's right edge in show. Thumb drags on the navigator are
 * debounced through a 200 ms timer before MyCombo.manageNavScroll gets a direction, and wheel
 * moves over the list, scroller, navigator or combo call MyCombo.wheelScroll. Until setMycombo is
 * called, show, hide, navigation and wheel handling skip every MyCombo-specific step.
 */
package combo;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComboBox;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Popup for MyCombo. For autoloading combos the list's own vertical
 * scrollbar is replaced by a separate navigator scrollbar whose moves
 * (and mouse wheel moves) are forwarded to the combo.
 */
public class OtsComboPopup extends BasicComboPopup {

  MyCombo mycombo = null;
  /**
   * Cached layout rectangle for the navigator; null makes the next show measure the list again, as
   * after construction or forceRebound.
   */
  Rectangle rec = null;
  /**
   * Navigator width in pixels, also taken off the list's width.
   */
  int scrollwidth = 15;
  JScrollBar navigator = null;
	protected Timer navigationTimer;
	
	/**
	 * True while a navigation timer is pending.
	 */
	private boolean isNavigating =false;

	/**
	 * Thumb value of the last TRACK event, the baseline that sets the drag direction.
	 */
	private int lastRequestedValue;
	private static final long serialVersionUID = 7043048283930869763L;

	

  public JScrollBar getNavigator() {
	return navigator;
}



public void setNavigator(JScrollBar navigator) {
	this.navigator = navigator;
}



public OtsComboPopup(JComboBox combo) {
    super(combo);
    navigator = new JScrollBar(JScrollBar.VERTICAL);
    rec = list.getBounds();
    // Initial placement overlaps the list's right edge by one pixel and runs four pixels below it;
    // show recomputes this for autoloading combos.
    navigator.setBounds(new Rectangle(rec.x + rec.width - scrollwidth + 1, rec.y, scrollwidth, rec.height +4));
    // Not focusable, so pressing the navigator does not take focus from the combo.
    navigator.setFocusable(false);
    navigator.addAdjustmentListener(new NavAdjustmentListener());
    
    navigator.setAutoscrolls(false);

    scroller.add(navigator);
    try{
    	// Z-order 0 paints the navigator above the list it overlaps; a failure here is ignored.
    	scroller.setComponentZOrder(navigator,0);
    }catch(Exception e){}
    // Reset so the first show measures the laid-out list, not these construction-time bounds.
    rec = null;
    // Each of the three components gets its own listener, and all of them forward to
    // MyCombo.wheelScroll.
    list.addMouseWheelListener(new NavMouseWheelListener());
    navigator.addMouseWheelListener(new NavMouseWheelListener());
    scroller.addMouseWheelListener(new NavMouseWheelListener());

  }


  @Override
  protected JScrollPane createScroller() {
      // No scrollbars at first; setMycombo turns the vertical one on, as needed, for combos that
      // do not autoload.
      JScrollPane sp = new JScrollPane(list,
                                       JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                                       JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      sp.setHorizontalScrollBar(null);
      
      return sp;
  }

  @Override
  public void hide() {
      super.hide();
      // Only autoloading combos show the navigator, so only they hide it.
      if (mycombo != null && mycombo.isAutoloading()){        	
      	navigator.setVisible(false);
      }
  }

  
  
  @Override
  public void show() {
	  // Selection and size are set before showing; the navigator is placed afterwards, once the
	  // list has bounds.
	  setListSelection(comboBox.getSelectedIndex());
	  Point location = getPopupLocation();
	  show(comboBox, location.x, location.y);
	  
	  if (mycombo != null && mycombo.isAutoloading()) {
		  scroller.getVerticalScrollBar().setVisible(false);
		  navigator.setVisible(true);
		  
		  // The first show after construction or forceRebound uses offset 0 and takes the list
		  // bounds with the scroller's width; later shows take off 4 more pixels. Example: a
		  // scroller 200 wide gives a 185-wide list with the navigator at rec.x plus 185, then 181
		  // on later shows.
		  int ofset = 0;
		  if (this.rec == null) {
			  list.invalidate();
			  navigator.invalidate();
			  this.rec = new Rectangle(list.getBounds());
			  this.rec.width = this.scroller.getBounds().width;
		  } else {
			  ofset = 4;
		  }
		  this.rec.height = this.list.getBounds().height;
		  this.showNavigator(ofset);
		  
	  }
  }

  private void showNavigator(int offset){
  	try{
  		// List and navigator both take the scroller's current height; layout errors are swallowed.
  		this.list.setBounds(new Rectangle(
  			this.rec.x, this.rec.y, this.rec.width - scrollwidth - offset, this.scroller.getBounds().height
  		));

  		this.navigator.setBounds(new Rectangle(
  			this.rec.x + this.rec.width - scrollwidth - offset, this.rec.y, scrollwidth, this.scroller.getBounds().height + 0));
  		this.scroller.setComponentZOrder(list, 1);
  		this.scroller.setComponentZOrder(navigator, 0);

  	}catch (Exception e){}
    list.invalidate();
    navigator.invalidate();
  }
  
  
  
  
  /**
   * Clears the cached rectangle so the next show measures the list again.
   */
  public void forceRebound(){
	  this.rec=null;
	  this.scroller.invalidate();
	  this.list.invalidate();
	  this.navigator.invalidate();
  }


  private Point getPopupLocation() {
      Dimension popupSize = comboBox.getSize();
      Insets insets = getInsets();
      // Width is the combo's width less the popup insets; height fits the combo's maximum row
      // count.
      popupSize.setSize(popupSize.width - (insets.right + insets.left),
                        getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
      Rectangle popupBounds = computePopupBounds(0,
                                                 comboBox.getBounds().height,
                                                 popupSize.width, popupSize.height);
      Dimension scrollSize = popupBounds.getSize();
      Point popupLocation = popupBounds.getLocation();

      // Setting minimum, preferred and maximum to one size holds the scroller at exactly that size
      // under layout.
      scroller.setMaximumSize(scrollSize);
      scroller.setPreferredSize(scrollSize);
      scroller.setMinimumSize(scrollSize);


      list.revalidate();
      return popupLocation;
  }

  private void setListSelection(int selectedIndex) {
      // -1 means nothing is selected in JComboBox, so the list selection is cleared rather than
      // set.
      if (selectedIndex == -1) {
          list.clearSelection();
      }
      else {
          list.setSelectedIndex(selectedIndex);
          list.ensureIndexIsVisible(selectedIndex);
      }
  }

  
  

  @Override
  protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      GraphicsConfiguration gc = comboBox.getGraphicsConfiguration();
      Point p = new Point();
      // Converting the screen origin gives the screen's offset in combo coordinates, so
      // screenBounds below are relative to the combo, like py.
      SwingUtilities.convertPointFromScreen(p, comboBox);

      Rectangle screenBounds;

      if (gc != null) {
          Insets insets = toolkit.getScreenInsets(gc);
          screenBounds = gc.getBounds();
          screenBounds.width -= (insets.left + insets.right);
          screenBounds.height -= (insets.top + insets.bottom);
          screenBounds.x += p.x + insets.left;
          screenBounds.y += p.y + insets.top;
      }
      else {
          screenBounds = new Rectangle(p, toolkit.getScreenSize());
      }

      Rectangle rect = new Rectangle(px, py, pw, ph);
      // Flips above the combo only when the popup runs past the usable screen bottom and is
      // shorter than the screen. Example, with no screen insets: combo at screen y 700 on a
      // 768-pixel screen, py 20, ph 300; the limit is -700 + 768 = 68, and 320 > 68, so y becomes
      // -300.
      if ( (py + ph) > (screenBounds.y + screenBounds.height) &&
          ph < screenBounds.height) {

          rect.y = -rect.height;
      }

      return rect;
  }

  public MyCombo getMycombo() {
    return mycombo;
}



public void setMycombo(MyCombo mycombo) {        
    this.mycombo = mycombo;
    // The combo gets a wheel listener too, so wheel moves over the combo field also reach
    // wheelScroll.
    this.mycombo.addMouseWheelListener(new NavMouseWheelListener());     
    if (!this.mycombo.isAutoloading()){
      this.scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    }
}



public JScrollPane getScroller() {
    return scroller;
}



public JScrollBar getVerticalScrollBar(){
    return this.scroller.getVerticalScrollBar();
}



  //For adjustment listener

  private class NavAdjustmentListener implements AdjustmentListener {

	  @Override
	  public void adjustmentValueChanged(AdjustmentEvent evt) {

		  // Only thumb drags (TRACK) count; value changes of any other adjustment type start no
		  // navigation.
		  if (evt.getAdjustable().getOrientation() == Adjustable.VERTICAL) {
			 	
			  int value = evt.getValue();
			  int Direction = 0; 
			  if (evt.getAdjustmentType() == AdjustmentEvent.TRACK) {                

				  // Each new value restarts the timer, so a fast drag fires once, 200 ms after the
				  // thumb stops, with the direction of its last move. Example: values 10, 14, 12
				  // within 200 ms fire once, backward.
				  if (value != lastRequestedValue) {
					  // 1 = forward, 0 = backward
					  if (value > lastRequestedValue) {
						  Direction = 1;
	                   
					  } else {
						  Direction = 0;
					  }                    
					  lastRequestedValue = value;
					  stopNavTimer();
					  startNavTimer(Direction);

				  }
			  }
		  }
	   
	 }
}





/**
 * Lets a caller read, or reset through the setter below, the baseline that the next drag is
 * compared against.
 */
public int getLastRequestedValue() {
	return lastRequestedValue;
}



public void setLastRequestedValue(int lastRequestedValue) {
	this.lastRequestedValue = lastRequestedValue;
}



	/**
	 * Starts a one-shot timer that fires a navigation event
	 * in the given direction after a short delay.
	 */
	protected void startNavTimer(int Direction)
	{
		// The listener calls stopNavTimer first, so this stop only matters for other callers.
		if (isNavigating) {
			navigationTimer.stop();
		}
		
		isNavigating = true;
		if (Direction == 0) {
			// 0 is backward and 1 forward, matching NavAdjustmentListener.
			navigationTimer = new Timer(200, new NavigatorActionHandler(0));
		} else if (Direction == 1) {
			navigationTimer = new Timer(200, new NavigatorActionHandler(1));    		
		}
		navigationTimer.start();
	}

	/**
	 * Stops the navigation timer.
	 */
	protected void stopNavTimer()	{
		isNavigating = false;
		if (navigationTimer != null) {
		  navigationTimer.stop();
		  // Dropping the timer lets the next startNavTimer build a new one with its own direction.
		  navigationTimer = null;
		}
	}

	protected void fireNavEvent(int Direction) {        
        if (this.mycombo == null) {
            return;
        }
        
        // Direction is 1 for forward and 0 for backward.
        mycombo.manageNavScroll(this, Direction);
		
	}




protected class NavMouseWheelListener implements MouseWheelListener {

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (mycombo == null) {
			return;
		}
		int count = e.getWheelRotation();
		// Each wheel event becomes a single step whatever its rotation count; positive rotation
		// maps to VK_DOWN, and zero or negative rotation to VK_UP.
		int direction = (count > 0) ? java.awt.event.KeyEvent.VK_DOWN : java.awt.event.KeyEvent.VK_UP;
		mycombo.wheelScroll(direction);
	}

}

protected class NavigatorActionHandler  implements ActionListener {
	
	private int Direction;
	NavigatorActionHandler(int Direction) {
		this.Direction = Direction;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Swing timers repeat by default, so stopping here makes each timer fire once.
		navigationTimer.stop();    	    

		fireNavEvent(this.Direction);
	}
}



	
	
}
