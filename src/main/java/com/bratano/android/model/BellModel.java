package com.bratano.android.model;

/**
 * A bell from assets/json/audio.json; its sound is assets/music/&lt;title&gt;.mp3. select is local
 * selection state.
 */
public class BellModel {

    private String title;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
