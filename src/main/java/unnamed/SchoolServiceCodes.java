package unnamed;

/**
 * Service names sent in a BaseLoginServiceRequest's "service" field.
 */
public class SchoolServiceCodes {
    public static final String SCHOOL_DATA = "school.list";
    public static final String LOGIN = "user.login";
    public static final String APP_UPDATE = "app.update";
    public static final String RN_UPDATE = "rn.update";
}
