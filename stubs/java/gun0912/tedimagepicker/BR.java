// Stand-in for gun0912.tedimagepicker.BR, which the data-binding compiler writes for the
// TedImagePicker library (not served by Maven Central): the ids of the bound variables.
package gun0912.tedimagepicker;

public class BR {
    public static final int _all = 0;
    public static final int count = 1;
    public static final int drawable = 2;
    public static final int expanded = 3;
    public static final int folder = 4;
    public static final int imageVisible = 5;
    public static final int item = 6;
    public static final int mode = 7;
    public static final int selected = 8;
    public static final int text = 9;
    public static final int textColor = 10;
    public static final int title = 11;
    public static final int uri = 12;
    public static final int visible = 13;
}
