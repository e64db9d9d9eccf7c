/*
 * Holds one theme's name, preview drawable id, and background and text colors as hex strings such
 * as "#000033".
 */
package solnetia.core;

public class Theme
{
    public String color;
    public String textColor;
    public String name;
    public int resource;

    public Theme(String name, String color, int resource, String textColor)
    {
        this.name = name;
        this.color = color;
        this.resource = resource;
        this.textColor = textColor;
    }
}
