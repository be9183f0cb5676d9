package com.torvevan.homee.smartphone.helperclasses;

import com.torvevan.smartphone.library.elements.Plan;
import com.torvevan.smartphone.library.elements.PlanSchedule;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * PlanManager's schedule rules: the day filter with the energy plan's automatic 00:00 and 23:59
 * entries, block schedules, the previous day's last schedule, block collisions and the days on
 * which an energy plan cannot run.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanManagerScheduleTest {

    /** Block on (6), block off (7), and two non-block variables of one type (8 Auto, 9 Manual). */
    private static final String ENERGY_VARIABLES = "[{id:6,type:200,name:'On',value:1},{id:7,type:200,name:'Off',value:0},"
            + "{id:8,type:2,name:'Auto',value:1},{id:9,type:2,name:'Manual',value:0}]";

    /** A schedule entry in the hub's JSON form. */
    static String s(int id, int variable, String days, int hour, int minute) {
        return "{id:" + id + ",variable_id:" + variable + ",rrule:'FREQ=WEEKLY;BYDAY=" + days + ";BYHOUR=" + hour
                + ";BYMINUTE=" + minute + ";INTERVAL=1'}";
    }

    static Plan plan(int type, String... schedules) throws JSONException {
        return new Plan(new JSONObject("{id:20,type:" + type + ",enabled:true,variables:" + ENERGY_VARIABLES
                + ",schedules:[" + String.join(",", schedules) + "],parameters:[{name:'operating_time',unit:'min',value:120},"
                + "{name:'interruption',unit:'',bool_value:false}]}"));
    }

    /** "variable@hour:minute" for each entry, in list order. */
    private static String times(ArrayList<PlanSchedule> schedules) {
        StringBuilder text = new StringBuilder();
        for (PlanSchedule schedule : schedules) {
            text.append(text.length() > 0 ? " " : "").append(schedule.getVariableID()).append('@')
                    .append(schedule.getrRule().replaceAll(".*BYHOUR=(\\d+);BYMINUTE=(\\d+).*", "$1:$2"));
        }
        return text.toString();
    }

    private static ArrayList<PlanSchedule> forDay(String day, Plan plan, boolean isSchedulePage) {
        return PlanManager.getSchedulesForDay(day, plan.getPlanSchedules(), plan, isSchedulePage);
    }

    @Test
    public void schedulesForDayFilterTheDayAndCompleteAnEnergyDay() throws Exception {
        // A heating plan: the rules whose BYDAY list starts with the day, nothing added
        Plan heating = plan(1, s(1, 8, "MO,TU", 6, 30), s(2, 9, "SA", 22, 0));
        assertEquals("8@6:30", times(forDay("MO", heating, false)));
        assertTrue(forDay("SU", heating, false).isEmpty());
        assertTrue(forDay("MO", plan(2), false).isEmpty());

        // An energy plan off the schedule page leaves the block entries out, then adds a 00:00 and
        // a 23:59 entry with the other variable of the same type
        Plan energy = plan(2, s(1, 6, "MO", 10, 0), s(2, 7, "MO", 14, 0), s(3, 8, "MO", 6, 0));
        assertEquals("8@6:0 9@00:00 9@23:59", times(forDay("MO", energy, false)));
        // on the schedule page the block entries stay
        assertTrue(times(forDay("MO", energy, true)).startsWith("6@10:0 7@14:0 8@6:0 "));

        // Two entries both at 00:00: one of them stays, with a 23:59 entry whose variable ID is the
        // first schedule's ID + 1
        assertEquals("9@0:0 42@23:59", times(forDay("TU", plan(2, s(41, 8, "TU", 0, 0), s(42, 9, "TU", 0, 0)), false)));

        // A day that already ends at 23:59 gets no second closing entry, only the 00:00 one
        assertEquals("8@6:0 9@23:59 9@00:00", times(forDay("WE", plan(2, s(51, 8, "WE", 6, 0), s(52, 9, "WE", 23, 59)), false)));

        // An unparsable rule is read as 00:00 and does not break the day
        Plan broken = plan(2, s(61, 8, "TH", 6, 0), "{id:62,variable_id:9,rrule:'FREQ=NEVER;BYDAY=TH'}");
        assertEquals(4, forDay("TH", broken, false).size());
    }

    @Test
    public void blockSchedulesAndThePreviousDaysLastSchedule() throws Exception {
        Plan energy = plan(2, s(1, 6, "MO", 10, 0), s(2, 8, "MO", 6, 0), s(3, 7, "TU", 2, 0), s(4, 99, "TU", 3, 0));
        assertEquals("6@10:0 7@2:0", times(PlanManager.getBlockTimeSchedules(energy.getPlanSchedules(), energy.getPlanVariables())));
        assertEquals("6@10:0", times(PlanManager.getBlockSchedulesForDay("MO", energy.getPlanSchedules(), energy)));
        assertTrue(PlanManager.getBlockSchedulesForDay("WE", energy.getPlanSchedules(), energy).isEmpty());

        // Heating: the latest entry of the nearest earlier day, whatever the list order
        Plan heating = plan(1, s(1, 9, "MO", 22, 0), s(2, 8, "MO", 6, 30), s(3, 6, "WE", 7, 0));
        assertEquals(1, PlanManager.getScheduleForPreviousDay(heating, "TU").getId());
        assertEquals(1, PlanManager.getScheduleForPreviousDay(heating, "we").getId());
        // From Monday the walk wraps to Sunday, Saturday, ... and reaches Wednesday
        assertEquals(3, PlanManager.getScheduleForPreviousDay(heating, "MO").getId());
        // the day itself is checked last
        assertEquals(3, PlanManager.getScheduleForPreviousDay(plan(1, s(3, 6, "WE", 7, 0)), "WE").getId());
        // no schedules at all: an empty schedule
        PlanSchedule none = PlanManager.getScheduleForPreviousDay(plan(1), "FR");
        assertEquals(0, none.getVariableID());
        assertEquals("", none.getrRule());
    }

    @Test
    public void isScheduleValidRejectsCollisionsWithBlockPeriods() throws Exception {
        // A block Monday 08:00-10:00; the non-block entry at 09:00 does not count
        Plan plan = plan(2, s(1, 6, "MO", 8, 0), s(2, 7, "MO", 10, 0), s(3, 8, "MO", 9, 0));
        assertFalse(PlanManager.isScheduleValid(plan, "MO", 9, 0, "MO", 11, 0));   // start inside
        assertFalse(PlanManager.isScheduleValid(plan, "MO", 7, 0, "MO", 9, 0));    // end inside
        assertFalse(PlanManager.isScheduleValid(plan, "MO", 7, 0, "MO", 11, 0));   // encloses it
        assertFalse(PlanManager.isScheduleValid(plan, "MO", 8, 0, "MO", 11, 0));   // same start
        assertFalse(PlanManager.isScheduleValid(plan, "MO", 7, 0, "MO", 10, 0));   // same end
        assertTrue(PlanManager.isScheduleValid(plan, "MO", 10, 0, "MO", 12, 0));   // starts where it ends
        assertTrue(PlanManager.isScheduleValid(plan, "TU", 8, 0, "TU", 9, 0));
        assertTrue(PlanManager.isScheduleValid(plan(2), "MO", 9, 0, "MO", 11, 0));

        // A stored block rule that cannot be parsed
        Plan broken = plan(2, "{id:1,variable_id:6,rrule:'FREQ=NEVER;BYDAY=MO'}", s(2, 7, "MO", 10, 0));
        assertThrows(ParseException.class, () -> PlanManager.isScheduleValid(broken, "TU", 8, 0, "TU", 9, 0));
    }

    @Test
    public void scheduleDaysNotRunningCompareTheFreeTimesWithTheOperatingTime() throws Exception {
        // Monday: free 00:00-01:00, 02:00-03:00 and 23:00-24:00 (60 min each);
        // Tuesday: free 00:00-00:30 and 21:00-24:00 (30 and 180 min); the other days have no blocks
        Plan plan = plan(2, s(1, 6, "MO", 1, 0), s(2, 7, "MO", 2, 0), s(3, 6, "MO", 3, 0), s(4, 7, "MO", 23, 0),
                s(5, 6, "TU", 0, 30), s(6, 7, "TU", 21, 0));
        // the plan's 120 minutes and its flag (false): a day is reported when every free time is shorter
        assertEquals(Collections.singletonList("MO"), PlanManager.getScheduleDaysNotRunning(plan, null, 0, null));
        // with the vacation time the sum counts: 180 and 210 minutes are not below 120
        assertEquals(Collections.emptyList(), PlanManager.getScheduleDaysNotRunning(plan, null, 0, true));
        assertEquals(Arrays.asList("MO", "TU"), PlanManager.getScheduleDaysNotRunning(plan, new ArrayList<>(), 250, true));
    }
}
