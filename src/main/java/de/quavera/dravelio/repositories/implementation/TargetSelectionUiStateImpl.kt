/*
 * Saves and restores the target selection screen's state for each page in SharedPreferences, under
 * keys prefixed "targetSelection.<page>.", using Gson. Each item is stored as the JSON of a Pair
 * holding a type tag and the item's own JSON, so restore can choose the concrete class again.
 * Lists become JSON arrays of those pair strings, so each element is JSON nested inside JSON.
 * restore returns null unless both the base list and the tab were saved for that page.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.quavera.dravelio.repositories.contracts.TargetSelectionUiState
import de.quavera.dravelio.view.targetselection.tab.BaseValueItem
import de.quavera.dravelio.view.targetselection.tab.CountryItem
import de.quavera.dravelio.view.targetselection.tab.Headline
import de.quavera.dravelio.view.targetselection.tab.NoEntriesItem
import de.quavera.dravelio.view.targetselection.tab.ServerItem
import de.quavera.dravelio.view.targetselection.tab.SpecialItem

import kotlin.reflect.KClass
import kotlin.jvm.java

class TargetSelectionUiStateImpl(
    private val gson: Gson,
    private val uiPref: SharedPreferences
) : TargetSelectionUiState {
    override fun save(
        page: String,
        tab: BaseValueItem.TabItem,
        search: String,
        baseList: List<BaseValueItem>,
        filteredList: List<BaseValueItem>,
        focusPosition: Int,
        focusViewId: Int
    ) {

        // The tag lets restore pick the concrete TabItem class; getType throws
        // IllegalArgumentException for any subclass it doesn't list.
        val tabPair = Pair(tab.getType(), gson.toJson(tab))

        // Each element becomes a JSON string, so the stored value is an array of strings such as
        // "{\"first\":\"Headline\",\"second\":\"{...}\"}".
        val baseJSONArray = baseList.map {
            val objectPair = Pair(it.getType(), gson.toJson(it))
            gson.toJson(objectPair)
        }

        val filteredJSONArray = filteredList.map {
            val objectPair = Pair(it.getType(), gson.toJson(it))
            gson.toJson(objectPair)
        }
        // All six keys go through one editor and are written together by apply, which writes to
        // disk in the background.
        uiPref
            .edit()
            .putString("targetSelection.$page.tab", gson.toJson(tabPair))
            .putString("targetSelection.$page.base", gson.toJson(baseJSONArray))
            .putString("targetSelection.$page.filtered", gson.toJson(filteredJSONArray))
            .putString("targetSelection.$page.search", search)
            .putInt("targetSelection.$page.focusPosition", focusPosition)
            .putInt("targetSelection.$page.focusView", focusViewId)
            .apply()
    }


    override fun restore(page: String): TargetSelectionUiState.UiStateData? {

        // The base key decides whether any state exists for the page.
        if (!uiPref.contains("targetSelection.$page.base")) return null

        // TypeTokens carry the generic types that Gson cannot read from the class alone.
        val arrayListType = object : TypeToken<ArrayList<String>>() {}.type
        val itemStringType = object : TypeToken<Pair<String, String>>() {}.type

        // A missing tab makes the whole restore return null, even when the lists are present.
        val tabItem = uiPref.getString("targetSelection.$page.tab", null)?.let {
            val itemString = gson.fromJson<Pair<String, String>>(it, itemStringType)
            gson.fromJson(itemString.second, itemString.first.getBaseValueItemClass().java) as BaseValueItem.TabItem
        } ?: return null

        val search = uiPref.getString("targetSelection.$page.search", "") ?: ""

        // A blank or unparsable stored array falls back to an empty list instead of throwing.
        val baseStringType: ArrayList<String> =
            uiPref.getString("targetSelection.$page.base", null)?.let {
                if (it.isBlank()) return@let ArrayList()
                runCatching {
                    gson.fromJson<ArrayList<String>>(it, arrayListType)
                }.getOrDefault(ArrayList())
            } ?: ArrayList()
        val filteredStringType: ArrayList<String> =
            uiPref.getString("targetSelection.$page.filtered", null)?.let {
                if (it.isBlank()) return@let ArrayList()
                runCatching {
                    gson.fromJson<ArrayList<String>>(it, arrayListType)
                }.getOrDefault(ArrayList())
            } ?: ArrayList()

        val baseList = ArrayList<BaseValueItem>()
        // The parsing of each element is not guarded, so an unknown tag or malformed element
        // throws out of restore.
        baseStringType.forEach {
            val itemString = gson.fromJson<Pair<String, String>>(it, itemStringType)
            baseList.add(
                gson.fromJson(
                    itemString.second,
                    itemString.first.getBaseValueItemClass().java
                )
            )
        }

        val filteredList = ArrayList<BaseValueItem>()
        filteredStringType.forEach {
            val itemString = gson.fromJson<Pair<String, String>>(it, itemStringType)
            filteredList.add(
                gson.fromJson(
                    itemString.second,
                    itemString.first.getBaseValueItemClass().java
                )
            )
        }

        // Focus values default to 0 when they were never saved.
        val focusPosition = uiPref.getInt("targetSelection.$page.focusPosition", 0)
        val focusViewId = uiPref.getInt("targetSelection.$page.focusView", 0)

        return TargetSelectionUiState.UiStateData(
            tabItem,
            search,
            baseList,
            filteredList,
            focusPosition,
            focusViewId
        )
    }

    /**
     * The tags must match the ones in getBaseValueItemClass exactly, or saved items cannot be read
     * back.
     */
    private fun BaseValueItem.getType() = when (this) {
        is CountryItem -> "CountryItem"
        is Headline -> "Headline"
        is NoEntriesItem -> "NoEntriesItem"
        is ServerItem -> "ServerItem"
        is SpecialItem -> "SpecialItem"
        else -> throw IllegalArgumentException()
    }

    /**
     * Inverse of getType, used to turn a stored tag back into the class Gson deserializes into.
     */
    private fun String.getBaseValueItemClass(): KClass<out BaseValueItem> = when (this) {
        "Headline" -> Headline::class
        "NoEntriesItem" -> NoEntriesItem::class
        "ServerItem" -> ServerItem::class
        "CountryItem" -> CountryItem::class
        "SpecialItem" -> SpecialItem::class
        else -> throw IllegalArgumentException()
    }

}
