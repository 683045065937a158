package com.bratano.android;

import static org.junit.Assert.assertEquals;

import com.bratano.android.utils.DateUtil;
import com.bratano.android.utils.SPUtil;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Calendar;

/** The rules the sign-in and account screens rest on: the day of the week, dates and stored values. */
public class UtilTest extends AppTest {

    @Test
    public void dayOfWeekIsMondayFirstAndTimestampsFollowThePattern() {
        // The JVM's day cannot be changed here; java.time counts Monday 1 … Sunday 7 on its own.
        assertEquals(LocalDate.now().getDayOfWeek().getValue(), DateUtil.getDayOfWeek());

        Calendar at = Calendar.getInstance();
        at.clear();
        at.set(2024, Calendar.MARCH, 5, 8, 9, 10);
        assertEquals("2024-03-05 08:09:10", DateUtil.timestampToStr(at.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
        assertEquals("03月05日", DateUtil.timestampToStr(at.getTimeInMillis(), "MM月dd日"));
    }

    @Test
    public void storedValuesComeBackInTheirTypeAndDefaultsInTheirs() {
        SPUtil.put("sp_text", "念念");
        SPUtil.put("sp_int", 7);
        SPUtil.put("sp_flag", true);
        SPUtil.put("sp_long", 8L);
        assertEquals("念念", SPUtil.get("sp_text", ""));
        assertEquals(7, SPUtil.get("sp_int", 0));
        assertEquals(true, SPUtil.get("sp_flag", false));
        assertEquals(8L, SPUtil.get("sp_long", 0L));
        // The stored type wins over the default's.
        assertEquals(7, SPUtil.get("sp_int", ""));

        // Absent keys answer the default in its own type; a null String removes the key.
        assertEquals(0, SPUtil.get("sp_absent", 0));
        assertEquals(false, SPUtil.get("sp_absent", false));
        SPUtil.put("sp_text", null);
        assertEquals("", SPUtil.get("sp_text", ""));
    }
}
