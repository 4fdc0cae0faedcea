/*
 * Bridges diagnostic run callbacks to per-item DiagnosisReport records and a result callback, and
 * separately hands out a lazily built Gson. In the report role, loadItems first fills the list
 * from a DiagnosticsManager. Each listener callback then finds its report by item name and routes
 * the change through applyUpdate with an action code. A score triggers parsing of the whole list
 * into a result, which goes to the registered DiagnoseCallback. getInstance returns a shared
 * instance built with type 0, the Gson role.
 */
package com.sankuai.meituan.model;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sankuai.android.diagnostics.BaseDiagnostic;
import com.sankuai.android.diagnostics.DiagnosticItem;
import com.sankuai.android.diagnostics.DiagnosticListener;
import com.sankuai.android.diagnostics.DiagnosticsManager;
import com.sankuai.android.diagnostics.library.i18n.DiagnoseCallback;
import com.sankuai.android.diagnostics.library.i18n.adapter.DiagnoseResultParser;
import com.sankuai.android.diagnostics.library.i18n.module.DiagnoseResultModel;
import com.sankuai.android.diagnostics.ui.DiagnosisReport;

import java.util.ArrayList;

/**
 * One class serves two unrelated roles, chosen by constructor. Type 2 serves the diagnostic
 * listener callbacks, any other type serves getGson (the embedded speech engine's DynLoader callbacks
 * are EmbedSoDownloadCallback). Calling a method that belongs to another role fails with
 * ClassCastException on store or delegate.
 */
public final class DiagnoseManager implements DiagnoseCallback, DiagnosticListener {
    /**
     * Set lazily by getInstance with type 0; the field is public, so it can also be assigned
     * directly.
     */
    public static DiagnoseManager instance;
    // GsonBuilder or list of DiagnosisReport, depending on the constructor used
    public final Object store;
    // Gson or result callback, depending on the constructor used
    public Object delegate;

    // type 2 keeps a list of diagnosis reports, any other type a GsonBuilder
    public DiagnoseManager(int type) {
        switch (type) {
            case 2:
                store = new ArrayList<>();
                return;
            default:
                {
                    // The deal, order, filter and POI model adapters that the merged build registered
                    // here belong to models this app does not hold, so the builder stays plain.
                    store = new GsonBuilder();
                    return;
                }
        }
    }

    /**
     * The method lock and the inner block both lock on the class object, so concurrent first calls
     * still create only one instance.
     */
    public static synchronized DiagnoseManager getInstance() {
        DiagnoseManager diagnoseManager;
        synchronized (DiagnoseManager.class) {
            if (instance == null) {
                instance = new DiagnoseManager(0);
            }
            diagnoseManager = instance;
        }
        return diagnoseManager;
    }

    // action: 0 item started, 1 step started, 2 log, 3 score
    public void applyUpdate(int action, int index, int status, String message, String detail, short code) {
        // Every caller in this class gets the index from findIndexByName, so it is in range for
        // the current list. An action outside 0 to 3 still performs this lookup and then changes
        // nothing.
        DiagnosisReport diagnosisReport = (DiagnosisReport) ((ArrayList) this.store).get(index);
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action == 3) {
                        // A score sets both the code and the status; for example, onItemScore
                        // passes status 2 with the score as the code.
                        diagnosisReport.setCode(code);
                        diagnosisReport.setStatus(status);
                    }
                } else {
                    diagnosisReport.updateItem(status, message, detail);
                }
            } else {
                // For a step start, message carries the step key and no detail is recorded.
                diagnosisReport.updateItem(status, message, null);
            }
        } else {
            diagnosisReport.setStatus(status);
        }
    }

    /**
     * Scans linearly, comparing report names with the item's name, and returns null when nothing
     * matches. With duplicate names the first match wins, as happens if loadItems runs twice.
     */
    public Pair<Integer, DiagnosisReport> findIndexByName(DiagnosticItem diagnosticItem) {
        int i = 0;
        while (true) {
            ArrayList reports = (ArrayList) this.store;
            if (i >= reports.size()) {
                return null;
            }
            DiagnosisReport report = (DiagnosisReport) reports.get(i);
            if (report.getName().equals(diagnosticItem.name())) {
                return Pair.create(i, report);
            }
            i++;
        }
    }

    public void setListener(DiagnoseCallback diagnoseCallback) {
        this.delegate = diagnoseCallback;
    }

    /**
     * Builds the Gson from the stored builder on first use and caches it in delegate; the second
     * check inside the lock stops two threads from both building one. setListener must not be
     * called in this role, or the cast on return fails.
     */
    public Gson getGson() {
        if (this.delegate == null) {
            synchronized (this) {
                if (this.delegate == null) {
                    this.delegate = ((GsonBuilder) this.store).create();
                }
            }
        }
        return (Gson) this.delegate;
    }

    public void loadItems(DiagnosticsManager diagnosticsManager) {
        // Appends one report per item in the manager's order, so report indexes follow that order;
        // earlier reports are not cleared.
        for (DiagnosticItem diagnosticItem : (ArrayList<DiagnosticItem>) diagnosticsManager.getItems()) {
            ((ArrayList) this.store).add(new DiagnosisReport(diagnosticItem));
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFailure(int errorCode) {
        // Forwards only when a listener is set; before setListener is called, failures are
        // dropped.
        DiagnoseCallback diagnoseCallback = (DiagnoseCallback) this.delegate;
        if (diagnoseCallback != null) {
            diagnoseCallback.onFailure(errorCode);
        }
    }

    @Override
    public void onItemScore(DiagnosticItem diagnosticItem, short score) {
        Pair<Integer, DiagnosisReport> findIndexByName = findIndexByName(diagnosticItem);
        // An unknown item reports failure code 2 and is not parsed.
        if (findIndexByName == null) {
            // An item with no report gets failure code 2 and is not parsed.
            onFailure(2);
            return;
        } else {
            // Status 2 and the score as code are recorded before parsing, so the parser sees the
            // updated report.
            applyUpdate(3, findIndexByName.first.intValue(), 2, null, null, score);
        }
        // The parser receives the whole report list with the scored item. A null result is
        // reported as failure code 2, the same code used for an unknown item.
        DiagnoseResultModel diagnoseResultModel = DiagnoseResultParser.parseResult((ArrayList) this.store, diagnosticItem);
        if (diagnoseResultModel == null) {
            onFailure(2);
        } else {
            onSuccess(diagnoseResultModel);
        }
    }

    @Override
    public void onItemStart(DiagnosticItem diagnosticItem) {
        Pair<Integer, DiagnosisReport> findIndexByName = findIndexByName(diagnosticItem);
        // Start, step and log events for an item with no loaded report are ignored silently,
        // unlike a score.
        if (findIndexByName == null) {
            return;
        }
        applyUpdate(0, findIndexByName.first.intValue(), 1, null, null, (short) 0);
    }

    @Override
    public void onLog(DiagnosticItem diagnosticItem, String key, String message) {
        Pair<Integer, DiagnosisReport> findIndexByName = findIndexByName(diagnosticItem);
        if (findIndexByName == null) {
            return;
        }
        applyUpdate(2, findIndexByName.first.intValue(), 2, key, message, (short) 0);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStepStart(BaseDiagnostic diagnostic, String key) {
        Pair<Integer, DiagnosisReport> findIndexByName = findIndexByName(diagnostic);
        if (findIndexByName == null) {
            return;
        }
        applyUpdate(1, findIndexByName.first.intValue(), 1, key, null, (short) 0);
    }

    @Override
    public void onSuccess(DiagnoseResultModel diagnoseResultModel) {
        // Like onFailure, this reaches the outside only through the callback set with setListener.
        DiagnoseCallback diagnoseCallback = (DiagnoseCallback) this.delegate;
        if (diagnoseCallback != null) {
            diagnoseCallback.onSuccess(diagnoseResultModel);
        }
    }
}
