/*
 * Pure membership tables with no logic; the values come from the event constants class and are
 * boxed when the class initializes.
 */
package plugin.common;

import com.eldanex.gamesdk.constants.WLEventConstants;

/**
 * Report levels of the install/update result codes: ERROR, WARN, else INFO.
 * Integer[] so that Arrays.asList(..).contains(int) matches.
 */
public class ErrorCodes {

    public static final Integer[] ERROR_CODES = {
            WLEventConstants.CODE_INSTALL_FAIL,
            WLEventConstants.CODE_UPDATE_FAIL,
            WLEventConstants.CODE_UPDATE_FAIL_SELF,
            WLEventConstants.CODE_UPDATE_RESET_FAIL,
            WLEventConstants.CODE_UPDATE_WITHPATCH_FAIL,
            WLEventConstants.CODE_UPDATE_WITHPATCH_FAIL_TRYWHOLE_FAIL,
    };

    /**
     * Only the _TRYWHOLE variant of the with-patch failure is a warning;
     * CODE_UPDATE_WITHPATCH_FAIL itself and CODE_UPDATE_WITHPATCH_FAIL_TRYWHOLE_FAIL are errors.
     */
    public static final Integer[] WARN_CODES = {
            WLEventConstants.CODE_INSTALL_FAIL_RETRY,
            WLEventConstants.CODE_UPDATE_SKIPED,
            WLEventConstants.CODE_UPDATE_WITHPATCH_FAIL_TRYWHOLE,
    };
}
