/*
 * Exercises DashboardManager's static helpers under Robolectric. The inputs are the home that
 * APILocalData holds after connect(), and nodes and groups built from JSON text by node(), group()
 * and parse(). setUp connects with a null home, which gives the shipped home, before each test,
 * and tearDown clears the chosen home so a test that connects with its own JSON does not affect
 * the next. Filters are checked by feeding single nodes and comparing the returned lists. Text
 * helpers are compared with exact resource strings plus their appended symbols. Several tests
 * collect mismatches in a list so that one assertion reports all of them.
 */
package com.torvevan.homee.smartphone.helperclasses;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.application.MyApplication;
import com.torvevan.homee.smartphone.elements.DashboardGroupElement;
import com.torvevan.homee.smartphone.elements.TileElement;
import com.torvevan.smartphone.library.api.APILocalData;
import com.torvevan.smartphone.library.api.HubStandIn;
import com.torvevan.smartphone.library.elements.Group;
import com.torvevan.smartphone.library.elements.Node;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntFunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The dashboard helpers, on the hub stand-in's shipped home and on nodes made from JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardManagerTest {

    /**
     * Set anew before each test; every resource lookup and every DashboardManager call that takes
     * a Context uses this instance.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Must follow the context assignment, because the tests read groups and node 8 through
        // APILocalData with this context before doing anything else.
        connect(null);
    }

    @After
    public void tearDown() {
        // Resets the home chosen by connect so a test that passed its own JSON, as the
        // node-category test does, leaves the next test on the shipped home.
        HubStandIn.useHome(null);
    }

    /** The smart groups of the shipped home: title, the nodes of the category, the detail text of the first one. */
    @Test
    public void dashboardShowsTheSmartGroupsOfTheHome() {
        StringBuilder shown = new StringBuilder();
        for (Group group : APILocalData.getAPILocalDataReference(context).getGroups()) {
            // Only categories 10 and up are smart groups; the other tests show that the codes 10
            // to 16 are the ones with nodes and titles.
            if (group.getCategory() < 10) {
                continue;
            }
            ArrayList<Node> nodes = DashboardManager.getNodesForGroupCategory(group.getCategory(), context);
            shown.append(DashboardManager.getDashboardGroupName(group, context)).append(':');
            for (Node node : nodes) {
                shown.append(' ').append(node.getNodeID());
            }
            // nodes.get(0) requires every smart group of the shipped home to have at least one
            // node; an empty list would throw IndexOutOfBoundsException here.
            shown.append(" (").append(DashboardManager.getNodeDetailInfoTextForDashboard(
                    new DashboardGroupElement(nodes.get(0), group.getCategory()), context)).append(")\n");
        }
        // One line per smart group in getGroups order. For example, Climate lists nodes 1, 2, 3
        // and 9, and its detail text joins two values of node 1 with " | ".
        assertEquals("Lights: 8 (On)\n"
                + "Climate: 1 2 3 9 (18.5 \u00B0C | 4.2 m/s)\n"
                + "Doors & windows: 10 (0)\n"
                + "Alarms: 11 (0)\n"
                + "Energy: 7 (0 W)\n"
                + "Heating: 9 (21 \u00B0C | 20.5 \u00B0C)\n"
                + "Shutters: 4 5 6 (0 %)\n", shown.toString());
    }

    @Test
    public void lightRuleNeedsAListedProfileAnEditableSwitchAndForMostProfilesABulbImage() {
        // Arguments are profile, image, status, then type and editable pairs: profile 10, a bulb
        // image, status 1 and one editable type 1 attribute make a light.
        assertLight(true, node(10, "nodeicon_bulb", 1, 1, 1));
        assertLight(true, node(42, "nodeicon_bulb", 1, 1, 1));
        // The editable type 1 switch is the second attribute here, so the rule finds it anywhere
        // in the list, not only first.
        assertLight(true, node(12, "nodeicon_xmastree", 1, 2, 0, 1, 1));
        // The same node with a plug image instead of a bulb is rejected for this profile.
        assertLight(false, node(10, "nodeicon_plug", 1, 1, 1));
        // The type 1 attribute must be editable; the read-only version is rejected.
        assertLight(false, node(10, "nodeicon_bulb", 1, 1, 0));
        // An editable attribute of type 2 does not count as the switch.
        assertLight(false, node(10, "nodeicon_bulb", 1, 2, 1));
        // Profile 17 is rejected even with a bulb image and an editable switch.
        assertLight(false, node(17, "nodeicon_bulb", 1, 1, 1));
        // the plug-like profiles need no image
        assertLight(true, node(1008, "nodeicon_plug", 1, 1, 1));
        // Image-free profiles still need the switch to be editable.
        assertLight(false, node(1001, "nodeicon_plug", 1, 1, 0));
    }

    @Test
    public void categoryRulesByAttributeType() {
        // Each of these types puts the node in the energy filter (index 0) and in no other; the
        // leading type 242 attribute is filler that matches nothing by itself.
        for (int type : new int[]{3, 4, 211}) {
            assertOnly("energy " + type, 0, node(1, "", 1, 242, 0, type, 0));
        }
        // A node with no attributes gives an empty list rather than null.
        assertTrue(DashboardManager.getEnergy(node(1, "", 1)).isEmpty());
        for (int type : new int[]{5, 7, 20, 93, 94, 146, 168, 173, 315, 316}) {
            assertOnly("climate " + type, 1, node(1, "", 1, 101, 0, type, 0));
        }
        for (int type : new int[]{12, 16, 30, 80, 132, 143, 182, 207, 209}) {
            assertOnly("alarm " + type, 2, node(1, "", 1, 13, 0, type, 0));
        }
        // door/window: either type, editable or not
        assertOnly("window 14", 3, node(1, "", 1, 15, 0, 14, 0));
        // Type 10 is editable here, while type 14 above is read-only; both land in the door/window
        // filter.
        assertOnly("window 10", 3, node(1, "", 1, 10, 1));
        // heating and shutters only with an editable attribute
        assertOnly("heating", 4, node(1, "", 1, 6, 1));
        assertOnly("shutter", 5, node(1, "", 1, 135, 1));
        // The heating and shutter types without the editable flag fall in no filter.
        assertOnly("read-only 6 and 135", -1, node(1, "", 1, 6, 0, 135, 0));
        // All the filler types used above, editable or not, match no filter and are not a light.
        assertOnly("other types", -1, node(1, "", 1, 113, 1, 338, 0, 242, 0, 101, 0, 13, 0));
    }

    /**
     * Each unavailable variant reports exactly the nodes that its filter reports, when their
     * status is 0x02 (as its javadoc says: a node of the category that is currently unavailable).
     */
    @Test
    public void unavailableVariantsApplyTheirFiltersRuleToNodesWithStatusTwo() {
        // Each sample takes the status as s, so the same node shape can be built with status 1 and
        // with status 2.
        List<IntFunction<Node>> samples = Arrays.asList(
                s -> node(10, "nodeicon_bulb", s, 1, 1),
                s -> node(42, "nodeicon_bulb", s, 1, 1),
                s -> node(12, "nodeicon_xmastree", s, 1, 1),
                s -> node(1001, "", s, 1, 1),
                s -> node(10, "nodeicon_plug", s, 1, 1),
                s -> node(1, "", s, 4, 0),
                s -> node(1, "", s, 5, 0),
                s -> node(1, "", s, 168, 0),
                s -> node(1, "", s, 316, 0),
                s -> node(1, "", s, 14, 0),
                s -> node(1, "", s, 10, 0),
                s -> node(1, "", s, 6, 1),
                s -> node(1, "", s, 6, 0),
                s -> node(1, "", s, 135, 1),
                s -> node(1, "", s, 135, 0),
                s -> node(1, "", s, 113, 1));
        // Each pair is a category filter and its unavailable variant, in the same order as the
        // names used in the failure text.
        List<List<Function<Node, ArrayList<Node>>>> pairs = Arrays.asList(
                Arrays.asList(DashboardManager::getLights, DashboardManager::getLightsUnavailable),
                Arrays.asList(DashboardManager::getEnergy, DashboardManager::getEnergyUnavailable),
                Arrays.asList(DashboardManager::getClimate, DashboardManager::getClimateUnavailable),
                Arrays.asList(DashboardManager::getWindows, DashboardManager::getWindowsUnavailable),
                Arrays.asList(DashboardManager::getHeatings, DashboardManager::getHeatingsUnavailable),
                Arrays.asList(DashboardManager::getShutters, DashboardManager::getShuttersUnavailable));
        // Mismatches are collected instead of failing fast, so one run shows every failing
        // combination of filter, sample and status.
        List<String> wrong = new ArrayList<>();
        for (int p = 0; p < pairs.size(); p++) {
            for (int i = 0; i < samples.size(); i++) {
                for (int status : new int[]{1, 2}) {
                    Node node = samples.get(i).apply(status);
                    // Membership comes from the plain filter on the same node, so the expected
                    // result is not hard-coded per sample.
                    boolean inCategory = !pairs.get(p).get(0).apply(node).isEmpty();
                    ArrayList<Node> unavailable = pairs.get(p).get(1).apply(node);
                    // Exactly one hit is expected only for status 2 and a node in the category.
                    // For example, the editable type 6 sample with status 2 must give heating one
                    // node and every other variant none. The hit must be the same instance as the
                    // input.
                    if (unavailable.size() != (status == 2 && inCategory ? 1 : 0)
                            || (unavailable.size() == 1 && unavailable.get(0) != node)) {
                        wrong.add(new String[]{"lights", "energy", "climate", "windows", "heating", "shutters"}[p]
                                + ": profile " + node.getProfile() + " " + node.getImage() + " attribute "
                                + node.getAttributes().get(0).getAttributeType() + "/" + node.getAttributes().get(0).getEditable()
                                + " status " + status);
                    }
                }
            }
        }
        assertEquals("[]", wrong.toString());
        // door/window nodes alone also count as unavailable with status 0x08
        assertEquals(1, DashboardManager.getWindowsUnavailable(node(1, "", 8, 14, 0)).size());
        // The same status 8 on an editable shutter node gives no hit, so this extra status applies
        // to the door/window variant only.
        assertTrue(DashboardManager.getShuttersUnavailable(node(1, "", 8, 135, 1)).isEmpty());
    }

    @Test
    public void nodesForGroupCategoryMapsTheCodesTenToSixteenAndNothingElse() {
        // Codes just outside 10 to 16 give an empty list rather than an exception.
        assertTrue(DashboardManager.getNodesForGroupCategory(9, context).isEmpty());
        assertTrue(DashboardManager.getNodesForGroupCategory(17, context).isEmpty());
        try {
            DashboardManager.getNodesForGroupCategory(null, context);
            fail("a null category is unboxed");
        } catch (NullPointerException expected) {
        }
        // Reconnects to a home with no nodes and no groups; a valid code then yields an empty
        // list. tearDown restores the shipped home afterwards.
        connect("{\"nodes\": [], \"groups\": []}");
        assertTrue(DashboardManager.getNodesForGroupCategory(10, context).isEmpty());
    }

    @Test
    public void greetingListsHoldEachResourceOnceInOrderWithItsSymbol() {
        // The counts are how many numbered resources each list holds, e.g. 30 prefixes from _1 to
        // _30.
        assertGreetings("DASHBOARD_WELCOME_PREFIX_", 30, DashboardManager.createGeneralWelcome(context));
        assertGreetings("DASHBOARD_WELCOME_MORNING_", 16, DashboardManager.createMorningWelcome(context));
        assertGreetings("DASHBOARD_WELCOME_AFTERNOON_", 15, DashboardManager.createAfternoonWelcome(context));
        assertGreetings("DASHBOARD_WELCOME_EVENING_", 15, DashboardManager.createEveningWelcome(context));
        assertGreetings("DASHBOARD_WELCOME_MIDNIGHT_", 12, DashboardManager.createMidnightWelcome(context));
        // General prefixes carry no symbol, so the first entry equals its resource exactly.
        assertEquals(context.getString(R.string.DASHBOARD_WELCOME_PREFIX_1), DashboardManager.createGeneralWelcome(context).get(0));
        // Morning entries append a space and a symbol; the fifth also ends in a tab, which is why
        // assertGreetings only checks startsWith.
        assertEquals(context.getString(R.string.DASHBOARD_WELCOME_MORNING_1) + " \u2600\uFE0F",
                DashboardManager.createMorningWelcome(context).get(0));
        assertEquals(context.getString(R.string.DASHBOARD_WELCOME_MORNING_5) + " \uD83D\uDE04\t",
                DashboardManager.createMorningWelcome(context).get(4));
    }

    @Test
    public void specialDaysByDateWithTheYear2020First() {
        // months are zero-based
        assertTrue(DashboardManager.isSpecialDay(14, 1, 2021));
        // The text is the resource string followed by a space and a symbol.
        assertEquals(context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_VALENTINESDAY) + " \uD83D\uDC9E",
                DashboardManager.getSpecialDayString(14, 1, 2021, context));
        // 2 February counts in 2020 but not in 2021, so the check depends on the year as well as
        // the date.
        assertTrue(DashboardManager.isSpecialDay(2, 1, 2020));
        assertFalse(DashboardManager.isSpecialDay(2, 1, 2021));
        // A day that is not special gives the empty string, not null.
        assertEquals("", DashboardManager.getSpecialDayString(2, 1, 2021, context));
        assertFalse(DashboardManager.isSpecialDay(15, 1, 2021));
        assertEquals("", DashboardManager.getSpecialDayString(15, 1, 2021, context));
        // the 2020 date wins over the yearly one on the same day
        assertEquals(context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_OLYMPICS) + " \uD83E\uDD47",
                DashboardManager.getSpecialDayString(24, 6, 2020, context));
        // 24 July (month 6) in a year other than 2020 falls back to the yearly text.
        assertEquals(context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_DAYOFJOY) + " \uD83C\uDFB6",
                DashboardManager.getSpecialDayString(24, 6, 2021, context));
        // 18 September 2020 is another date tied to that year.
        assertEquals(context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ROSCHHASCHANA) + " \uD83D\uDE0A",
                DashboardManager.getSpecialDayString(18, 8, 2020, context));
    }

    @Test
    public void allDayTextsIncludingEasterAndWhitsun2020AndTheChristmasRange() {
        // Christmas covers 24 to 26 December (month 11); 23 and 27 give the empty string.
        String christmas = context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ALLDAY_CHRISTMAS) + " \uD83C\uDF81";
        assertEquals("", DashboardManager.getSpecialAllDayString(23, 11, 2021, context));
        assertEquals(christmas, DashboardManager.getSpecialAllDayString(24, 11, 2021, context));
        assertEquals(christmas, DashboardManager.getSpecialAllDayString(26, 11, 2021, context));
        assertEquals("", DashboardManager.getSpecialAllDayString(27, 11, 2021, context));
        assertEquals(context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ALLDAY_SILVESTER) + " \uD83C\uDF89",
                DashboardManager.getSpecialAllDayString(31, 11, 2021, context));
        // 13 April 2020 is Easter, but neither the same date in 2021 nor the next day in 2020 is,
        // so the Easter date is fixed for 2020.
        assertEquals(context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ALLDAY_EASTER) + " \uD83D\uDC30",
                DashboardManager.getSpecialAllDayString(13, 3, 2020, context));
        assertFalse(DashboardManager.isSpecialAllDay(13, 3, 2021));
        assertFalse(DashboardManager.isSpecialAllDay(14, 3, 2020));
        // Whitsun spans a month boundary: 31 May and 1 June 2020 both give its text, while 1 June
        // 2021 does not.
        String whitsun = context.getString(R.string.DASHBOARD_WELCOME_SPECIAL_ALLDAY_WHITSUN) + " \uD83C\uDFF5";
        assertEquals(whitsun, DashboardManager.getSpecialAllDayString(31, 4, 2020, context));
        assertEquals(whitsun, DashboardManager.getSpecialAllDayString(1, 5, 2020, context));
        assertTrue(DashboardManager.isSpecialAllDay(1, 5, 2020));
        assertFalse(DashboardManager.isSpecialAllDay(1, 5, 2021));
    }

    /** A day that the is-checks call special has its text (the methods say they must stay in step). */
    @Test
    public void everyDayFlaggedSpecialHasItsText() {
        List<String> wrong = new ArrayList<>();
        // A cleared Calendar set to 1 January 2020 walks every day of 2020 and 2021 with no
        // time-of-day fields. Its zero-based months match the helpers' arguments.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2020, Calendar.JANUARY, 1);
        while (day.get(Calendar.YEAR) < 2022) {
            int d = day.get(Calendar.DAY_OF_MONTH), m = day.get(Calendar.MONTH), y = day.get(Calendar.YEAR);
            // The all-day pair must agree both ways: a flagged day has non-empty text and an
            // unflagged day has empty text.
            if (DashboardManager.isSpecialAllDay(d, m, y) == DashboardManager.getSpecialAllDayString(d, m, y, context).isEmpty()) {
                wrong.add("all day " + d + "." + m + "." + y);
            }
            // Special days are checked one way only: a flagged day needs text, but text on an
            // unflagged day is not reported.
            if (DashboardManager.isSpecialDay(d, m, y) && DashboardManager.getSpecialDayString(d, m, y, context).isEmpty()) {
                wrong.add("special day " + d + "." + m + "." + y);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals("[]", wrong.toString());
    }

    @Test
    public void iconListsNameTheirDrawablesInOrder() {
        // Gson prints every field, so the strings fix the ids, the drawable names, and
        // drawableResourceID and selected still being 0 in the returned lists.
        Gson gson = new Gson();
        assertEquals("[{\"id\":1,\"drawableName\":\"dashboard_door_value_0\",\"drawableResourceID\":0,\"selected\":0},"
                + "{\"id\":2,\"drawableName\":\"dashboard_window_value_0\",\"drawableResourceID\":0,\"selected\":0}]",
                gson.toJson(DashboardManager.getDoorWindowIcons()));
        assertEquals("[{\"id\":1,\"drawableName\":\"dashboard_garagedoor_value_0\",\"drawableResourceID\":0,\"selected\":0},"
                + "{\"id\":2,\"drawableName\":\"dashboard_shutter_value_0\",\"drawableResourceID\":0,\"selected\":0}]",
                gson.toJson(DashboardManager.getShutterIcons()));
    }

    @Test
    public void groupIconComesFromTheStoredGroupAndFailuresLeaveTheViewAlone() {
        // Node 8 of the shipped home is the single node of the Lights group in the first test.
        Node lamp = APILocalData.getAPILocalDataReference(context).getNode(8);
        // Group 16 with category 16 gives the shutters icon.
        assertEquals(R.drawable.monochromeicon_shutters, groupIcon(group(16, 16), lamp));
        // Group 1 with the lamp gives the lights icon; with a null node it gives the generic group
        // icon.
        assertEquals(R.drawable.monochromeicon_lights, groupIcon(group(1, 0), lamp));
        assertEquals(R.drawable.monochromeicon_group, groupIcon(group(1, 0), null));
        // the stored group 1 is a normal group, whatever category the passed instance claims
        assertEquals(R.drawable.monochromeicon_lights, groupIcon(group(1, 16), lamp));
        // no group: the exception is swallowed and the background is not touched
        assertEquals(-1, groupIcon(null, lamp));
    }

    @Test
    public void energyManagerIsTheFirstNodeWithProfile38() {
        // Only the first profile 38 node counts: the later one with no attributes is never
        // returned.
        Node first = node(38, "", 1, 3, 0);
        ArrayList<Node> nodes = new ArrayList<>(Arrays.asList(node(11, "", 1, 4, 0), first, node(38, "", 1)));
        assertSame(first, DashboardManager.getEnergyManagerNode(nodes));
        assertSame(first, DashboardManager.checkForEnergyManagerNode(nodes));
        // Index 2 is removed before index 1 so the second index still names the intended element.
        // What is left is only the profile 11 node, for which both methods give null.
        nodes.remove(2);
        nodes.remove(1);
        assertNull(DashboardManager.getEnergyManagerNode(nodes));
        assertNull(DashboardManager.checkForEnergyManagerNode(new ArrayList<>()));
    }

    @Test
    public void convertJSONReadsATileListAndRejectsMalformedJSON() {
        // Gson maps id, type and position onto TileElement, and the toString text fixes both the
        // field values and the list order.
        List<TileElement> tiles = DashboardManager.convertJSON(
                "[{\"id\": 3, \"type\": 1, \"position\": 0}, {\"id\": 12, \"type\": 2, \"position\": 1}]");
        assertEquals("[TileElement{id=3, type=1, position=0}, TileElement{id=12, type=2, position=1}]", tiles.toString());
        assertTrue(DashboardManager.convertJSON("[]").isEmpty());
        // A truncated array and a plain object instead of an array both raise JsonSyntaxException.
        for (String bad : new String[]{"[{\"id\": 3,", "{\"id\": 3}"}) {
            try {
                DashboardManager.convertJSON(bad);
                fail("accepted " + bad);
            } catch (JsonSyntaxException expected) {
            }
        }
    }

    @Test
    public void detailTextTakesTheCategorysTypesInListOrder() {
        // The attributes are deliberately out of category order, with type 23 first and two type 2
        // entries, so the detail text shows whose order wins.
        Node node = parse("{\"profile\": 10, \"image\": \"nodeicon_bulb\", \"attributes\": ["
                + "{\"type\": 23, \"target_value\": 5}, {\"type\": 5, \"target_value\": 19.5},"
                + "{\"type\": 1, \"editable\": 1, \"target_value\": 0}, {\"type\": 2, \"target_value\": 40},"
                + "{\"type\": 6, \"editable\": 1, \"target_value\": 21}, {\"type\": 2, \"target_value\": 60},"
                + "{\"type\": 12, \"target_value\": 1}, {\"type\": 101, \"target_value\": 7}]}");
        // Category 10 shows the editable type 1 switch as Off, then both type 2 values with %,
        // then type 23. The category's type list sets this order, not the node's attribute order.
        assertEquals("Off | 40 % | 60 % | 5", detail(node, 10));
        // Category 11 takes type 5 with the degree unit, then type 101 as a plain number.
        assertEquals("19.5 \u00B0C | 7", detail(node, 11));
        assertEquals("1", detail(node, 13));
        // Category 15 shows the editable type 6 before type 5, both in degrees.
        assertEquals("21 \u00B0C | 19.5 \u00B0C", detail(node, 15));
        // Categories with no detail rule, here 16 and 0, give an empty string.
        assertEquals("", detail(node, 16));
        assertEquals("", detail(node, 0));
    }

    @Test
    public void groupNamesForTheSmartCategoriesOnly() {
        // Titles are listed in category order, so index i maps to category 10 + i.
        int[] titles = {R.string.DASHBOARD_SMART_LIGHTS_TITLE, R.string.DASHBOARD_SMART_CLIMATE_TITLE,
                R.string.DASHBOARD_SMART_DOORWINDOW_TITLE, R.string.DASHBOARD_SMART_ALARMS_TITLE,
                R.string.DASHBOARD_SMART_ENERGY_TITLE, R.string.DASHBOARD_SMART_HEATING_TITLE,
                R.string.DASHBOARD_SMART_SHUTTERS_TITLE};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(context.getString(titles[i]), DashboardManager.getDashboardGroupName(group(1, 10 + i), context));
        }
        // Categories outside 10 to 16 give an empty name rather than an exception.
        assertEquals("", DashboardManager.getDashboardGroupName(group(1, 0), context));
        assertEquals("", DashboardManager.getDashboardGroupName(group(1, 17), context));
    }

    @Test
    public void resIdReadsAStaticFieldByNameElseMinusOne() {
        // The name is looked up as a static field of the given class, and its int value is
        // returned.
        assertEquals(R.string.DASHBOARD_SMART_LIGHTS_TITLE, DashboardManager.getResId("DASHBOARD_SMART_LIGHTS_TITLE", R.string.class));
        assertEquals(R.drawable.monochromeicon_energy, DashboardManager.getResId("monochromeicon_energy", R.drawable.class));
        assertEquals(-1, DashboardManager.getResId("NO_SUCH_NAME", R.string.class));
        // The name exists in R.drawable but not in R.string, so the lookup in R.string gives -1.
        assertEquals(-1, DashboardManager.getResId("monochromeicon_energy", R.string.class));
        // an instance field cannot be read without its object
        assertEquals(-1, DashboardManager.getResId("nodeID", Node.class));
    }

    // --- helpers

    private void connect(String home) {
        // The home is chosen before startWebsocketConnection runs; null selects the shipped home.
        HubStandIn.useHome(home);
        ((MyApplication) RuntimeEnvironment.getApplication()).startWebsocketConnection("owner", "127.0.0.1");
    }

    private static Node parse(String json) {
        try {
            // JSONException becomes AssertionError so callers need not declare it, and a bad
            // fixture fails the test at once.
            return new Node(new JSONObject(json));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A node with the given profile, image and status, and attributes given as pairs of type and editable. */
    private static Node node(int profile, String image, int status, int... typeEditable) {
        // Every node gets id 50, so the tests tell nodes apart by object identity, not by id.
        StringBuilder attributes = new StringBuilder();
        // typeEditable must have an even length; an odd one throws ArrayIndexOutOfBoundsException
        // at i + 1.
        for (int i = 0; i < typeEditable.length; i += 2) {
            attributes.append(i > 0 ? "," : "").append("{\"type\": ").append(typeEditable[i])
                    .append(", \"editable\": ").append(typeEditable[i + 1]).append('}');
        }
        // The image is inserted without escaping, so it must not contain quotes.
        return parse("{\"id\": 50, \"profile\": " + profile + ", \"image\": \"" + image + "\", \"status\": " + status
                + ", \"attributes\": [" + attributes + "]}");
    }

    private static Group group(int id, int category) {
        try {
            return new Group(new JSONObject("{\"id\": " + id + ", \"category\": " + category + "}"));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static void assertLight(boolean light, Node node) {
        assertEquals(light, DashboardManager.isLightNode(node));
        // Ties the boolean rule to the list form: a light gives a one-element list with the node,
        // anything else an empty list.
        assertEquals(light ? Arrays.asList(node) : new ArrayList<Node>(), DashboardManager.getLights(node));
    }

    /**
     * The node is in the category of filter number expected (energy, climate, alarms, windows,
     * heating, shutters; -1 for none) and in no other.
     */
    private static void assertOnly(String what, int expected, Node node) {
        // The filter order fixes the indexes that expected refers to; an expected value of -1
        // matches no index, so every filter must miss.
        List<Function<Node, ArrayList<Node>>> all = Arrays.asList(DashboardManager::getEnergy, DashboardManager::getClimate,
                DashboardManager::getAlarms, DashboardManager::getWindows, DashboardManager::getHeatings, DashboardManager::getShutters);
        for (int i = 0; i < all.size(); i++) {
            // contains is used instead of list equality, so only the node's presence matters.
            boolean in = all.get(i).apply(node).contains(node);
            if (in != (i == expected)) {
                fail(what + ": filter " + i + (in ? " takes" : " misses") + " the node");
            }
        }
        // None of these category samples may also pass the light rule.
        assertFalse(what, DashboardManager.isLightNode(node));
    }

    private void assertGreetings(String prefix, int count, ArrayList<String> greetings) {
        assertEquals(prefix, count, greetings.size());
        // The HashSet size rules out duplicate entries in the list.
        assertEquals(prefix, count, new HashSet<>(greetings).size());
        for (int i = 1; i <= count; i++) {
            // Each entry must start with its numbered resource, found through getResId, so an
            // appended symbol after it is allowed.
            assertTrue(prefix + i, greetings.get(i - 1).startsWith(context.getString(DashboardManager.getResId(prefix + i, R.string.class))));
        }
    }

    private int groupIcon(Group group, Node node) {
        // A one-element array lets the anonymous View record the id; -1 remains if
        // setBackgroundResource is never called.
        final int[] set = {-1};
        View view = new View(context) {
            @Override
            public void setBackgroundResource(int resid) {
                set[0] = resid;
            }
        };
        // With a null group the call still returns normally, so the -1 result shows that the
        // background was left alone.
        DashboardManager.setDashboardGroupIcon(view, group, node, context);
        return set[0];
    }

    private String detail(Node node, int category) {
        return DashboardManager.getNodeDetailInfoTextForDashboard(new DashboardGroupElement(node, category), context);
    }
}
