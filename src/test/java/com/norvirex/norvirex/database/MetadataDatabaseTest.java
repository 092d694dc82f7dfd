package com.norvirex.norvirex.database;

import android.app.Application;
import android.content.ContentValues;

import org.robolectric.RuntimeEnvironment;

import com.norvirex.norvirex.database.DbContract.CityTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The bundled metadata loaded at creation, and the lookups by name, code and id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetadataDatabaseTest {

    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        db = new AppDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void creationLoadsTheBundledMetadata() {
        assertTrue(db.getCountries().size() > 0);
        assertTrue(db.getBowlingTypes().size() > 0);
        assertTrue(db.getPlayingRoles().size() > 0);
        assertEquals(10, db.getCountry("+91").getMobileMaxLength());
        assertNull(db.getCountry("+999"));
        assertTrue(db.getExtraTypeId("WD") > 0);
        assertTrue(db.getExtraTypeId("LB") != db.getExtraTypeId("B"));
        assertTrue(db.getMatchNoteTypeId("DLS_IN_SECOND_INNING") > 0);
        assertEquals(0, db.getMatchNoteTypeId("NO_SUCH_NOTE"));
    }

    @Test
    public void citiesAreFoundByNameIgnoringCaseAndById() throws Exception {
        ContentValues city = new ContentValues();
        city.put(CityTable.COLUMN_PK_CITY_ID, 9001);
        city.put(CityTable.COLUMN_CITY_NAME, "Rajkot");
        city.put(CityTable.COLUMN_FK_COUNTRY_ID, 1);
        db.insert(CityTable.TABLE_NAME, new ContentValues[]{city});

        assertEquals(9001, db.getCityIdByName("rajkot"));
        assertEquals(0, db.getCityIdByName("Atlantis"));
        assertEquals("Rajkot", db.getCityName(9001));
        assertEquals("", db.getCityName(-1));
        int india = db.getCountry("+91").getPk_CountryId();
        boolean listed = false;
        for (com.norvirex.norvirex.model.City c : db.getCitiesByCountry(india)) {
            listed |= c.getPkCityId() == 9001;
        }
        assertTrue(listed);

        // metadata loaded again at the next start keeps the cities stored meanwhile
        db.close();
        db = new AppDatabase(RuntimeEnvironment.getApplication());
        assertEquals(9001, db.getCityIdByName("Rajkot"));
    }
}
