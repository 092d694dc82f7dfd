/*
 * Runs a server call, keeps its last answer and turns it into a row list once the page has a view,
 * whichever comes first. loadRows records the call's tag and row filter and enqueues the call. The
 * answer is stored in answered, answerJson and answerError. showAnswer draws it from both the
 * answer callback and onViewCreated, and showRows picks the single or paired adapter from the
 * data's shape. onDestroy cancels every call started.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TitleValueModel
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import retrofit2.Call

/**
 * A page of insight rows that one server call fills. The call answers `data` either as a list of
 * {"title", "value"} rows (TitleValueAdapter rows), or as {"player_a": [...], "player_b": [...]}: the same titles
 * for two players or teams, shown side by side (TitleValuePairAdapter rows). Until a call answers, and when it
 * fails or has no rows, the page says so.
 */
open class InsightRowsFragment : Fragment() {
    /**
     * Every tag ever passed to loadRows, duplicates included, so onDestroy can cancel all of them.
     */
    private val callTags = ArrayList<String>()
    private var answered = false
    private var answerJson: String? = null
    private var answerError: String? = null
    /**
     * The filter of the latest loadRows; an answer to an earlier call that arrives later is
     * filtered with it.
     */
    private var keep: (JSONObject) -> Boolean = { true }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_insight_rows, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvInsightRows).layoutManager = LinearLayoutManager(activity)
        showAnswer()
    }

    /**
     * Runs the call and shows its rows (once the page has its view); onRowsLoaded tells whether there are any. Only
     * the list rows that keep accepts are shown; reload drops the rows shown so far while the call runs.
     */
    protected fun loadRows(tag: String, call: Call<JsonObject>, reload: Boolean = false, keep: (JSONObject) -> Boolean = { true }) {
        callTags.add(tag)
        this.keep = keep
        if (reload) {
            // Cleared so that a view made while the new call runs does not show the previous
            // answer.
            answered = false
            view?.findViewById<RecyclerView>(R.id.rvInsightRows)?.adapter = null
        }
        ApiCallManager.enqueue(tag, call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                answered = true
                answerError = error?.message
                // On error no data is kept, so the page shows an empty list with the error text.
                answerJson = if (error == null) baseResponse?.data?.toString() else null
                showAnswer()
            }
        })
    }

    /** The last answer, shown when the view exists (it may come before the pager has made the page). */
    private fun showAnswer() {
        val root = view ?: return
        if (!answered) {
            return
        }
        val hasRows = showRows(answerJson)
        // Runs after showRows, which always sets the empty text, so the error message replaces it.
        if (answerError != null) {
            root.findViewById<TextView>(R.id.tvEmptyRows).text = answerError
        }
        onRowsLoaded(hasRows)
    }

    /** Called after each answer, with whether rows are shown. */
    protected open fun onRowsLoaded(hasRows: Boolean) {
    }

    /** Shows the rows of a `data` value; false when it has none. */
    private fun showRows(json: String?): Boolean {
        val root = view ?: return false
        val recyclerView = root.findViewById<RecyclerView>(R.id.rvInsightRows)
        // Null or blank data yields no value, and so an empty single-column list.
        val value = if (json.isNullOrBlank()) null else JSONTokener(json).nextValue()
        val rows: List<TitleValueModel>
        if (value is JSONObject && value.has("player_a")) {
            rows = rowsOf(value.optJSONArray("player_a")).map { it.first }
            val second = ArrayList(rowsOf(value.optJSONArray("player_b")).map { it.first })
            // The pair adapter reads the second value at the first's position.
            while (second.size < rows.size) {
                // For example, player_a with 5 rows and player_b with 3 gets two added entries,
                // with the titles of rows 3 and 4 and empty values; a longer player_b is left as
                // it is.
                second.add(TitleValueModel(rows[second.size].title, ""))
            }
            recyclerView.adapter = TitleValuePairAdapter(R.layout.raw_title_value_pair, rows, second, true)
        } else {
            // keep applies only in this branch; the paired rows are never filtered.
            rows = rowsOf(value as? JSONArray).filter { keep(it.second) }.map { it.first }
            recyclerView.adapter = TitleValueAdapter(R.layout.raw_title_value, rows, 1)
        }
        val empty = root.findViewById<TextView>(R.id.tvEmptyRows)
        empty.setText(R.string.no_insights_yet)
        empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        return rows.isNotEmpty()
    }

    private fun rowsOf(array: JSONArray?): List<Pair<TitleValueModel, JSONObject>> {
        val rows = ArrayList<Pair<TitleValueModel, JSONObject>>()
        if (array != null) {
            for (i in 0 until array.length()) {
                // Elements that are not JSON objects are skipped. Each kept row carries its source
                // object, so keep can test fields beyond title and value.
                array.optJSONObject(i)?.let { rows.add(Pair(TitleValueModel(it), it)) }
            }
        }
        return rows
    }

    override fun onDestroy() {
        // Each recorded tag is cancelled through ApiCallManager before the fragment goes.
        callTags.forEach { ApiCallManager.cancelCall(it) }
        super.onDestroy()
    }
}
