/*
 * Forwards a click to the SubTitleAdapter's clickListener, passing the position fixed at
 * construction rather than one read when clicked.
 */
package app.ui.adapter;

import android.view.View;

class IndexClickListener implements View.OnClickListener{
    final SubTitleAdapter adapter;
    final int position;
    IndexClickListener(SubTitleAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.clickListener.onItemClick(position);
    }
}
