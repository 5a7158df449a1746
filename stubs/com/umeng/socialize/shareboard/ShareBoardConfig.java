// Stand-in for the Umeng share SDK's board settings (com.umeng.socialize.shareboard.ShareBoardConfig).
package com.umeng.socialize.shareboard;

/** Title, cancel button and background of the share board. */
public class ShareBoardConfig {
    public String titleText;
    public boolean cancelButtonVisible;
    public String cancelButtonText;
    public int backgroundColor = 0xffffffff;
    /** The board is one list, so there are no pages to indicate; kept as set. */
    public boolean indicatorVisible = true;

    public ShareBoardConfig setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String text) {
        this.cancelButtonText = text;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        this.indicatorVisible = visible;
        return this;
    }
}
