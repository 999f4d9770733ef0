// Stand-in for the action-sheet dialog library com.maple.msdialog (not served here):
// the item-click callback.
package com.maple.msdialog;

public interface OnSheetItemClickListener {
    void onItemClick(SheetItem item, int position);
}
