/*
 * Stores the search words as one JSON array string under a single key, read whole and rewritten
 * whole on every change. getHistoryList is the only reader; insertHistory and deleteHistoryList
 * each load a fresh copy through it, edit that copy and hand it to save, so every change is a full
 * read, edit and rewrite.
 */
package com.yk.camera.puff.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yk.camera.puff.app.PFMyApplication;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ring tab's search history, kept in preferences oldest first: a word searched again moves to
 * the end, and only the newest MAX words are kept.
 */
public class SearchHiUtils {

    public static final int MAX = 10;
    private static final String KEY = "ring_search_history";

    private SharedPreferences prefs() {
        return PFMyApplication.getContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    /** The stored words, oldest first (a new list on each call). */
    public List<String> getHistoryList() {
        List<String> list = new ArrayList<>();
        try {
            // A missing key reads as an empty array; any parse failure is swallowed, leaving the
            // words read so far, which is none if the stored text is not an array.
            JSONArray array = new JSONArray(prefs().getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    public void insertHistory(String word) {
        List<String> list = getHistoryList();
        // remove(Object) drops the first equal word, so a repeat moves to the end: [a, b, c] plus
        // b gives [a, c, b]; with MAX words already stored, the eleventh pushes out index 0, the
        // oldest.
        list.remove(word);
        list.add(word);
        while (list.size() > MAX) {
            list.remove(0);
        }
        save(list);
    }

    /** Removes the word and returns what is left as the tab shows it, newest first. */
    public List<String> deleteHistoryList(String word) {
        List<String> list = getHistoryList();
        list.remove(word);
        save(list);
        // The list is saved before it is reversed, so storage stays oldest first and only the
        // returned copy is newest first.
        Collections.reverse(list);
        return list;
    }

    public void clearHistory() {
        // An empty list is saved as an empty JSON array, which reads back the same as a key never
        // written.
        save(new ArrayList<String>());
    }

    private void save(List<String> list) {
        prefs().edit().putString(KEY, new JSONArray(list).toString()).apply();
    }
}
