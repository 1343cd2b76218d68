// Stand-in for the AlertView library's listener, which no registry serves.
package com.bigkoo.alertview;

public interface OnItemClickListener {
	/**
	 * position counts the destructive buttons from 0, then the other buttons.
	 */
	public void onItemClick(Object o, int position);
}
