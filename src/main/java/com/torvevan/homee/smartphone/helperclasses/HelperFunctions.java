package com.torvevan.homee.smartphone.helperclasses;

import android.content.Context;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.settings.AppSettings;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.elements.User;

import java.util.ArrayList;
import java.util.Locale;

/**
 * General helpers: how the hub is reached, the colour of a hub's profile image, the logged-in
 * user and the restriction of an object.
 *
 * A restriction value limits what restricted users may do with an object: 0 no restriction,
 * 1 they may use and edit it, 2 they only see it, 3 it is hidden from them. Any value above 0
 * shows the restriction icon (IconManager.setRestrictionImage).
 */
public class HelperFunctions {

    public static final int RESTRICTION_CAN_EDIT = 1;
    public static final int RESTRICTION_VISIBLE = 2;
    public static final int RESTRICTION_INVISIBLE = 3;

    /**
     * Works out, before a connection and without the network, whether the hub address is on the
     * local network (a loopback, private or link-local address, "localhost", a name without a dot
     * or a ".local" name) or is reached through the proxy, and records it in AppSettings.
     */
    public static void newProxyCheck(Context context, String ip) {
        AppSettings.getSettingsRef().setIsProxyConnection(context, !isLocalAddress(ip));
    }

    private static boolean isLocalAddress(String ip) {
        if (ip == null) {
            return false;
        }
        String host = ip.trim().toLowerCase(Locale.ROOT);
        if (host.startsWith("[") && host.endsWith("]")) {
            host = host.substring(1, host.length() - 1);
        }
        // Addresses are read as text, so nothing is looked up on the network.
        if (host.matches("\\d{1,3}(\\.\\d{1,3}){3}(:\\d+)?")) {
            String[] parts = host.split("[.:]");
            int first = Integer.parseInt(parts[0]);
            int second = Integer.parseInt(parts[1]);
            return first == 127 || first == 10 || (first == 172 && second >= 16 && second <= 31)
                    || (first == 192 && second == 168) || (first == 169 && second == 254);
        }
        if (host.contains(":")) {
            // IPv6: loopback, link-local fe80::/10 or unique local fc00::/7
            String firstGroup = host.substring(0, host.indexOf(':'));
            return host.equals("::1") || firstGroup.matches("fe[89ab][0-9a-f]|f[cd][0-9a-f]{2}");
        }
        return host.equals("localhost") || (host.length() > 0 && !host.contains(".")) || host.endsWith(".local");
    }

    /**
     * The colour that belongs to a hub's profile image; the one of profileicon_1_1, the image shown
     * for an empty, "default" or unknown name, otherwise.
     */
    public static int getActionbarColorDepandentOfHomeeImage(Context context, String homeeImage) {
        int colorID = R.color.homee_profile_color_1_1;
        if ("profileicon_1_2".equalsIgnoreCase(homeeImage)) {
            colorID = R.color.homee_profile_color_1_2;
        } else if ("profileicon_1_3".equalsIgnoreCase(homeeImage)) {
            colorID = R.color.homee_profile_color_1_3;
        } else if ("profileicon_1_4".equalsIgnoreCase(homeeImage)) {
            colorID = R.color.homee_profile_color_1_4;
        }
        return context.getResources().getColor(colorID);
    }

    /**
     * The hub's user whose user name is the one the app connects with (ignoring case, as the hub
     * logs in), or null when the local data holds no such user.
     */
    public static User getCurrentLogedUser(Context context) {
        String username = AppSettings.getSettingsRef().getUsername(context);
        ArrayList<User> users = APILocalData.getAPILocalDataReference(context).getUsers();
        if (users != null) {
            for (User user : users) {
                if (user.getUsername() != null && user.getUsername().equalsIgnoreCase(username)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** True when restricted users may use and edit the object (no restriction or "can edit"). */
    public static boolean objectCanEdit(int restriction) {
        return restriction == 0 || restriction == RESTRICTION_CAN_EDIT;
    }

    /** True when restricted users may only see the object. */
    public static boolean objectIsVisible(int restriction) {
        return restriction == RESTRICTION_VISIBLE;
    }

    /** True when the object is hidden from restricted users. */
    public static boolean objectIsInvisible(int restriction) {
        return restriction == RESTRICTION_INVISIBLE;
    }
}
