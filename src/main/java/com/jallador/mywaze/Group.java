/*
 * Serializable value holder for an icon, name, URL and selection flag; the constructor copies each
 * argument into its public field unchanged.
 */
package com.jallador.mywaze;

import java.io.Serializable;

public class Group implements Serializable {
    private static final long serialVersionUID = 52477108445134890L;
    public String icon;
    public String name;
    public String url;
    public boolean isSelected;
    
    public Group(String icon, String name, String url, boolean isSelected) {
        this.icon = icon;
        this.name = name;
        this.url = url;
        this.isSelected = isSelected;
    }
    
}
