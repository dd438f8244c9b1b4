/*
 * Requests working hours from the sign service and turns the XML reply into entries for two tabs,
 * regular hours and exceptions. onResume registers a DispatchingReceiver for the response action
 * and then sends the request, and onPause unregisters it, so this activity does not receive a
 * reply that arrives while it is paused. fetchWorkingHours serialises the request document and
 * shows a loading state on hoursFragment and progressHelper where they are set; hideProgress
 * clears it. The static parsers map a regular-hours element to a WorkingHoursEntry and an
 * exception element to an OptionSettings, matching child tags by local name in any namespace.
 */
package com.garbevo.takuin.app.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.services.SignService;
import com.garbevo.takuinsharedlib.model.PersonModel;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.DispatchingReceiver;
import unnamed.ExceptionsFragment;
import unnamed.FiscalXmlBuilder;
import unnamed.OptionSettings;
import unnamed.TabPagerAdapter;
import unnamed.UiUtils2;
import unnamed.WorkingHoursEntry;
import unnamed.WorkingHoursFragment;
import unnamed.WorkingHoursFragmentFactory;
import unnamed.WorkingHoursPeriod;
import unnamed.WorkspaceHolder;

/**
 * Activity for displaying regular and exceptional working hours
 * fetched through the sign service.
 */
public class WorkingHoursActivity extends TakuinEditActivity {

    public static final int DEFAULT_TAB = 0;

    /**
     * Non-null only between onResume and onPause.
     */
    public DispatchingReceiver receiver;
    /**
     * This class never assigns these two fields, so every use checks them for null first.
     */
    public ExceptionsFragment progressHelper;
    public WorkingHoursFragment hoursFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_hours);

        ViewPager2 pager = findViewById(R.id.viewPager);
        TabPagerAdapter adapter = new TabPagerAdapter(this);
        adapter.addPage(new WorkingHoursFragmentFactory(this, (byte) 0), getString(R.string.working_hours_tab_regular));
        adapter.addPage(new WorkingHoursFragmentFactory(this, (byte) 1), getString(R.string.working_hours_tab_exceptions));
        pager.setAdapter(adapter);
        // The current item is never set, so the pager opens on the regular-hours page.
        UiUtils2.attachTabLayout((TabLayout) findViewById(R.id.tabLayout), pager, adapter, this);
    }

    @Override
    public final boolean canFinishAfterSave() {
        // Returning false keeps the activity open after a save.
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The null check and reset stop a second unregister of the same receiver, which
        // unregisterReceiver rejects with an exception.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Register receiver
        receiver = new DispatchingReceiver(this, (byte) 6);
        IntentFilter filter = new IntentFilter("com.garbevo.takuin.intent.action.WORKING_HOURS_RESPONSE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(receiver, filter);

        // Send request
        fetchWorkingHours();
    }

    
    /**
     * Send a working hours fetch request to the sign service.
     */
    public final void fetchWorkingHours() {
        try {
            // Check whether a non-empty OIB is available: first try PersonModel, then fall back to preferences.
            FiscalXmlBuilder fiscalXmlBuilder = WorkspaceHolder.getScriptInstance().getSignatureKey();
            PersonModel person = (PersonModel) WorkspaceHolder.getScriptInstance().workingPerson;
            // The person's OIB wins when it is non-null and non-empty. An empty string, for
            // example, falls back to the value stored in UserPreferences.
            String oib = (person != null && person.getOib() != null && !person.getOib().isEmpty()) ? person.getOib() : new UserPreferences(this).getOIB();

            // Service call wrapper.
            Document requestXml = fiscalXmlBuilder.buildGetWorkingTimeRequest(oib);
            // The request document travels as a string payload of the service request.
            String intentXml = UiUtils2.documentToString(requestXml);

            // Send request
            SignService.enqueueWorkingHoursRequest(this, "services.action.FETCH_WORKING_HOURS", intentXml);

            // Show loading spinner
            if (hoursFragment != null && hoursFragment.loadingView != null) {
                hoursFragment.loadingView.setVisibility(View.VISIBLE);
                hoursFragment.resultsView.setVisibility(View.GONE);
                hoursFragment.errorView.setVisibility(View.GONE);
            }
            if (progressHelper != null) {
                progressHelper.setLoading(true);
            }
        } catch (Exception ex) {
            // Any failure while building or sending the request is logged, shows a long no-network
            // toast and clears the loading state.
            android.util.Log.e("WorkingHoursActivity", "Error fetching working hours", ex);
            UiUtils2.makeToast(this, getString(R.string.working_hours_no_network), Toast.LENGTH_LONG, 3).show();
            hideProgress();
        }
    }

    /**
     * A null code means no answer arrived and maps to the timeout message. Otherwise the first
     * code found in the listed order wins, and matching uses contains, so "error s103 at server"
     * maps to the s103 message. An unmatched code is returned unchanged.
     */
    public final String getErrorMessage(String errorCode) {
        if (errorCode == null) {
            return getString(R.string.working_hours_timeout);
        }
        if (errorCode.contains("s101")) {
            return getString(R.string.working_hours_error_s101, "");
        }
        if (errorCode.contains("s102")) {
            return getString(R.string.working_hours_error_s102);
        }
        if (errorCode.contains("s103")) {
            return getString(R.string.working_hours_error_s103);
        }
        if (errorCode.contains("s110")) {
            return getString(R.string.working_hours_error_s110);
        }
        if (errorCode.contains("s112")) {
            return getString(R.string.working_hours_error_s112);
        }
        if (errorCode.contains("s121")) {
            return getString(R.string.working_hours_error_s121);
        }
        return errorCode;
    }

    public final void hideProgress() {
        // Only the loading view is hidden here; the results and error views keep whatever
        // visibility they had.
        if (hoursFragment != null && hoursFragment.loadingView != null) {
            hoursFragment.loadingView.setVisibility(View.GONE);
        }
        if (progressHelper != null) {
            progressHelper.setLoading(false);
        }
    }

    // --- Parsing logic ---

    public static String getElementText(Element parent, String localName) {
        // The wildcard namespace and descendant search match the tag at any depth. The first match
        // in document order is used, and an absent tag yields null.
        NodeList nl = parent.getElementsByTagNameNS("*", localName);
        if (nl.getLength() > 0) {
            return nl.item(0).getTextContent();
        }
        return null;
    }

    /**
     * Dates and the note are copied only when present. A PoDogovoru tag returns type 0 with an
     * empty period list. Otherwise Jednokratno takes precedence over Dvokratno, and Dvokratno over
     * ParniNeparni. With none of them, type stays 0 and the list stays empty.
     */
    public static WorkingHoursEntry parseRegularHours(Element redovno) {
        try {
            WorkingHoursEntry entry = new WorkingHoursEntry();
            entry.type = 0;
            entry.periods = new ArrayList<>();
            entry.dateFrom = null;
            entry.dateTo = null;
            entry.note = null;

            String datumOd = getElementText(redovno, "DatumOd");
            if (datumOd != null) {
                entry.dateFrom = datumOd;
            }
            String datumDo = getElementText(redovno, "DatumDo");
            if (datumDo != null) {
                entry.dateTo = datumDo;
            }
            String napomena = getElementText(redovno, "Napomena");
            if (napomena != null) {
                entry.note = napomena;
            }

            // Check for PoDogovoru (per agreement)
            NodeList poDogovoruList = redovno.getElementsByTagNameNS("*", "PoDogovoru");
            // Returning here leaves periods empty, so the schedule tags below are never read for
            // this case.
            if (poDogovoruList.getLength() > 0) {
                // "Po dogovoru" = per agreement
                entry.type = 0;
                return entry;
            }

            // Check for Jednokratno (daily single)
            NodeList jednokratnoList = redovno.getElementsByTagNameNS("*", "Jednokratno");
            // Check for Dvokratno (daily split)
            NodeList dvokratnoList = redovno.getElementsByTagNameNS("*", "Dvokratno");
            // Check for ParniNeparni (parity days)
            NodeList parniNeparniList = redovno.getElementsByTagNameNS("*", "ParniNeparni");

            if (jednokratnoList.getLength() > 0) {
                entry.type = 1; // Daily single
                for (int i = 0; i < jednokratnoList.getLength(); i++) {
                    Element jedn = (Element) jednokratnoList.item(i);
                    WorkingHoursPeriod period = new WorkingHoursPeriod();
                    // A missing DanUTjednu gives parseInt a null and throws, which the catch below
                    // turns into a null entry for the whole element.
                    period.day = Integer.parseInt(getElementText(jedn, "DanUTjednu"));
                    period.timeFrom = getElementText(jedn, "RadnoVrijemeOd");
                    period.timeTo = getElementText(jedn, "RadnoVrijemeDo");
                    if (entry.periods == null) {
                        entry.periods = new ArrayList<>();
                    }
                    entry.periods.add(period);
                }
            } else if (dvokratnoList.getLength() > 0) {
                entry.type = 2; // Daily split
                for (int i = 0; i < dvokratnoList.getLength(); i++) {
                    Element dvokr = (Element) dvokratnoList.item(i);
                    WorkingHoursPeriod period = new WorkingHoursPeriod();
                    period.day = Integer.parseInt(getElementText(dvokr, "DanUTjednu"));
                    // The DioDvokratnog number is stored in period.type.
                    period.type = Integer.parseInt(getElementText(dvokr, "DioDvokratnog"));
                    period.timeFrom = getElementText(dvokr, "RadnoVrijemeOd");
                    period.timeTo = getElementText(dvokr, "RadnoVrijemeDo");
                    if (entry.periods == null) {
                        entry.periods = new ArrayList<>();
                    }
                    entry.periods.add(period);
                }
            } else if (parniNeparniList.getLength() > 0) {
                entry.type = 3; // Parity days
                for (int i = 0; i < parniNeparniList.getLength(); i++) {
                    Element pari = (Element) parniNeparniList.item(i);
                    // Only direct children of Redovno (not nested)
                    if (pari.getParentNode().isSameNode(redovno)) {
                        WorkingHoursPeriod period = new WorkingHoursPeriod();
                        period.day = Integer.parseInt(getElementText(pari, "DanUTjednu"));
                        period.weekParity = getElementText(pari, "ParniNeparni");
                        period.timeFrom = getElementText(pari, "RadnoVrijemeOd");
                        period.timeTo = getElementText(pari, "RadnoVrijemeDo");
                        if (entry.periods == null) {
                            entry.periods = new ArrayList<>();
                        }
                        entry.periods.add(period);
                    }
                }
            }

            return entry;
        } catch (Exception ex) {
            android.util.Log.e("WorkingHoursActivity", "Error parsing Redovno element", ex);
            return null;
        }
    }

    /**
     * The Datum text goes into name. A single exception sets level 1 with from and to times in
     * value and hint. Otherwise level is 2, part "1" fills value and hint, and any other part
     * fills summary and detail. A later element for the same part overwrites an earlier one, and
     * with no double elements at all the times stay unset.
     */
    public static OptionSettings parseExceptionDay(Element iznimka) {
        try {
            OptionSettings setting = new OptionSettings();

            String datum = getElementText(iznimka, "Datum");
            if (datum != null) {
                setting.name = datum;
            }

            // Check if it's a single-time exception
            NodeList jednokratnoList = iznimka.getElementsByTagNameNS("*", "IznimkaJednokratno");
            Element jednokratno = jednokratnoList.getLength() > 0 ? (Element) jednokratnoList.item(0) : null;

            if (jednokratno != null) {
                // level = 1 for single-time exception
                setting.level = 1;
                setting.value = getElementText(jednokratno, "RadnoVrijemeOd");
                setting.hint = getElementText(jednokratno, "RadnoVrijemeDo");
                return setting;
            } else {
                // level = 2 for double-time exception
                setting.level = 2;
                NodeList dvokratnoList = iznimka.getElementsByTagNameNS("*", "IznimkaDvokratno");
                for (int i = 0; i < dvokratnoList.getLength(); i++) {
                    Element dvokr = (Element) dvokratnoList.item(i);
                    String dioStr = getElementText(dvokr, "DioDvokratnog");
                    // Comparing from the literal side keeps a missing part number, which is null,
                    // from throwing; that element falls into the second-part branch.
                    if ("1".equals(dioStr)) {
                        // First part
                        setting.value = getElementText(dvokr, "RadnoVrijemeOd");
                        setting.hint = getElementText(dvokr, "RadnoVrijemeDo");
                    } else {
                        // Second part
                        setting.summary = getElementText(dvokr, "RadnoVrijemeOd");
                        setting.detail = getElementText(dvokr, "RadnoVrijemeDo");
                    }
                }
                return setting;
            }
        } catch (Exception ex) {
            android.util.Log.e("WorkingHoursActivity", "Error parsing Iznimka element", ex);
            return null;
        }
    }
}
