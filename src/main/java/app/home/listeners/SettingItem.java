/*
 * Value object for one settings row. title and itemType are required, while subtitle and content
 * may be null, and the row's view type and switch state travel with them. equals, hashCode and
 * toString each cover all seven fields, so two items with the same values compare equal and hash
 * alike.
 */
package app.home.listeners;

import kotlin.jvm.internal.Intrinsics;

public final class SettingItem {
    /**
     * Mutable, like subtitle and checked. All three feed equals and hashCode, so changing them on
     * an item already used as a key in a hash-based set or map changes its hash.
     */
    public String content;
    public boolean checked;
    public final boolean hasSwitchButton;
    public final String itemType;
    public String subtitle;
    public final String title;
    public final int viewType;

    public SettingItem(int viewType, String itemType, String title, String subtitle, String content, boolean hasSwitchButton, boolean checked) {
        // Only itemType and title are null-checked; hashCode relies on this when it calls their
        // hashCode without a null test.
        Intrinsics.checkNotNullParameter(itemType, "itemType");
        Intrinsics.checkNotNullParameter(title, "title");
        this.viewType = viewType;
        this.itemType = itemType;
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.hasSwitchButton = hasSwitchButton;
        this.checked = checked;
    }

    // Constructor with a defaults mask; each set bit (8 subtitle, 16 content, 32 switch, 64
    // checked) puts that field's default in place of the passed value
    public SettingItem(int viewType, String itemType, String title, String subtitle, String content, boolean hasSwitchButton, boolean checked, int mask) {
        // Example: mask 24 (8 | 16) passes subtitle and content as null, while hasSwitchButton and
        // checked keep the values passed in; no other mask bits are read here.
        this(viewType, itemType, title, (mask & 8) != 0 ? null : subtitle, (mask & 16) != 0 ? null : content, (mask & 32) != 0 ? false : hasSwitchButton, (mask & 64) != 0 ? false : checked);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SettingItem)) {
            return false;
        }
        SettingItem item = (SettingItem) obj;
        if (this.viewType != item.viewType) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal, which matters for the nullable subtitle
        // and content.
        if (!Intrinsics.areEqual(this.itemType, item.itemType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, item.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subtitle, item.subtitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, item.content)) {
            return false;
        }
        if (this.hasSwitchButton != item.hasSwitchButton) {
            return false;
        }
        return this.checked == item.checked;
    }

    @Override
    public int hashCode() {
        // A standard fold with 31 as the multiplier: it starts from viewType, then adds itemType
        // and title, multiplying by 31 after each step.
        int result = (this.title.hashCode() + ((this.itemType.hashCode() + (this.viewType * 31)) * 31)) * 31;
        String subtitle = this.subtitle;
        int contentHash = 0;
        // A null subtitle or content contributes 0, matching equals, where two nulls count as
        // equal.
        int withSubtitle = (result + (subtitle == null ? 0 : subtitle.hashCode())) * 31;
        String content = this.content;
        if (content != null) {
            contentHash = content.hashCode();
        }
        int withContent = (withSubtitle + contentHash) * 31;
        boolean hasSwitch = this.hasSwitchButton;
        // checkedFlag ends up equal to checked, so each boolean adds 1 when true and 0 when false.
        boolean checkedFlag = true;
        if (hasSwitch) {
            hasSwitch = true;
        }
        int withSwitch = (withContent + (hasSwitch ? 1 : 0)) * 31;
        boolean checked = this.checked;
        if (!checked) {
            checkedFlag = checked;
        }
        return withSwitch + (checkedFlag ? 1 : 0);
    }

    @Override
    public String toString() {
        // The printed label is SettingItemData, not the class name.
        StringBuilder builder = new StringBuilder("SettingItemData(viewType=");
        builder.append(this.viewType);
        builder.append(", itemType=");
        builder.append(this.itemType);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", subtitle=");
        builder.append((Object) this.subtitle);
        builder.append(", content=");
        builder.append((Object) this.content);
        builder.append(", hasSwitchButton=");
        builder.append(this.hasSwitchButton);
        builder.append(", checked=");
        builder.append(this.checked);
        builder.append(')');
        return builder.toString();
    }
}
