package com.norvirex.norvirex.api;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.TestServer.Answer;
import com.norvirex.norvirex.api.response.Page;
import com.norvirex.stubserver.StubServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging as the lists follow it (CitySelectionFragment reads every page of a country's cities): the page size of
 * the request, next_page until 0, and the datetime of the first page keeping the list as it was while it is read.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPagingTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static List<String> names(Answer answer) throws Exception {
        List<String> names = new ArrayList<>();
        JSONArray rows = answer.response.getJsonArray();
        for (int i = 0; i < rows.length(); i++) {
            names.add(rows.getJSONObject(i).getString("city_name"));
        }
        return names;
    }

    @Test
    public void pagesFollowNextPageAndKeepTheListAsOfTheFirstPage() throws Exception {
        Answer answer = TestServer.call(NorviRex.client.getCities("device-1", 1, null, null, 2));
        List<String> read = new ArrayList<>(names(answer));
        assertEquals(2, read.size());
        Page first = answer.response.getPage();

        // a city stored while the list is being read
        Thread.sleep(5);
        JsonObject city = new JsonObject();
        city.addProperty("city_name", "Pune");
        city.addProperty("country_id", 1);
        server.getStore().insert("city", "city_id", city);

        int pages = 1;
        Page page = first;
        while (page.hasNextPage()) {
            answer = TestServer.call(NorviRex.client.getCities("device-1", 1, page.getNextPage(), first.getDatetime(), 2));
            read.addAll(names(answer));
            page = answer.response.getPage();
            pages++;
        }
        assertEquals(3, pages);
        assertEquals("[Mumbai, Delhi, Ahmedabad, Bengaluru, Chennai]", read.toString());

        // a new read (no datetime) lists it
        answer = TestServer.call(NorviRex.client.getCities("device-1", 1, 3L, null, 2));
        assertEquals("[Chennai, Pune]", names(answer).toString());
        assertEquals(6, answer.response.getTotalCount());
        assertEquals(0, answer.response.getPage().getNextPage());
    }
}
