package app.browse;

import android.view.View;

import app.media.model.FilterOption;
import app.ui.adapter.SubTitleAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButtonToggleGroup;

class FilterApplyClickListener implements View.OnClickListener {
    final PlayerFragment owner;
    final BottomSheetDialog dialog;
    final SubTitleAdapter adapter;
    final MaterialButtonToggleGroup toggleGroup;

    FilterApplyClickListener(PlayerFragment owner, BottomSheetDialog dialog, SubTitleAdapter adapter, MaterialButtonToggleGroup toggleGroup) {
        this.owner = owner;
        this.dialog = dialog;
        this.adapter = adapter;
        this.toggleGroup = toggleGroup;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        owner.resumePosition = owner.player.getCurrentPosition();
        owner.selectedSubtitle = adapter.getSelectedPosition();
        owner.qualityIndex = owner.qualityIndexForButton(toggleGroup.getCheckedButtonId());

        FilterOption subtitle = owner.playerData.getSubtitles().get(owner.selectedSubtitle);
        // A subtitle id of "0" sets the union flag passed to playVideo.
        boolean union = subtitle.getId().equals("0");

        // Replays only if the subtitle or the toggle choice differs from the saved values; they are
        // not updated here.
        if (owner.selectedSubtitle != owner.savedSelectedSubtitle || owner.qualityIndex != owner.savedQualityIndex) {
            owner.playVideo(owner.getQualityUrl(owner.qualityIndex), subtitle.getUrl(), union);
        }
    }
}
