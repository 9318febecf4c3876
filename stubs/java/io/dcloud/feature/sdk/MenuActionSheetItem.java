// Stand-in for the uni-MP SDK's menu item (title and id) of the mini-program's "more" menu.
package io.dcloud.feature.sdk;

public class MenuActionSheetItem {

    final String title;
    final String id;

    public MenuActionSheetItem(String title, String id) {
        this.title = title;
        this.id = id;
    }

    @Override
    public String toString() {
        return title + "(" + id + ")";
    }
}
