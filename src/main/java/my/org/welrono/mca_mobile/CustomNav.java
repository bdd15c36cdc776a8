package my.org.welrono.mca_mobile;

/**
 * Holds the resource ids for one navigation entry; all four are plain ints set once by the
 * constructor.
 */
public class CustomNav {
    //resource Id of drawable photo
    public int R_drawable_id;

    public int R_drawable_disable_id;
    //resource Id of ImageButton onscreen
    public int R_ib_id;

    public int R_string;

    /**
     * Argument order differs from field order: the disabled drawable comes last, after the string
     * id.
     */
    public CustomNav(int R_drawable, int R_ib, int R_String, int R_drawable_disable){
        this.R_drawable_id = R_drawable;
        this.R_drawable_disable_id = R_drawable_disable;
        this.R_ib_id = R_ib;
        this.R_string = R_String;
    }
}
