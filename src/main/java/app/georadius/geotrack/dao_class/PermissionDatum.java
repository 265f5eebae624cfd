/*
 * Holds one menu-permission record that Gson fills from JSON, each field taking the value of the
 * key named in its annotation. @Expose marks every field for inclusion when Gson is built to skip
 * unexposed fields. The accessors only read and write fields, with no checks.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PermissionDatum {

    @SerializedName("menu_name")
    @Expose
    private String menuName;
    @SerializedName("menu_text_default")
    @Expose
    private String menuTextDefault;
    @SerializedName("menu_id")
    @Expose
    private String menuId;
    /**
     * Typed as Object, so Gson keeps whatever JSON type arrives: a string stays a String, a number
     * becomes a Double, and an object becomes a map.
     */
    @SerializedName("user_type_id")
    @Expose
    private Object userTypeId;
    @SerializedName("menu_parent_id")
    @Expose
    private String menuParentId;
    /**
     * Stored as raw text; its values are never checked here.
     */
    @SerializedName("menu_display_status")
    @Expose
    private String menuDisplayStatus;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuTextDefault() {
        return menuTextDefault;
    }

    public void setMenuTextDefault(String menuTextDefault) {
        this.menuTextDefault = menuTextDefault;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    /**
     * Callers must check the runtime type before casting.
     */
    public Object getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(Object userTypeId) {
        this.userTypeId = userTypeId;
    }

    public String getMenuParentId() {
        return menuParentId;
    }

    public void setMenuParentId(String menuParentId) {
        this.menuParentId = menuParentId;
    }

    public String getMenuDisplayStatus() {
        return menuDisplayStatus;
    }

    public void setMenuDisplayStatus(String menuDisplayStatus) {
        this.menuDisplayStatus = menuDisplayStatus;
    }

}
