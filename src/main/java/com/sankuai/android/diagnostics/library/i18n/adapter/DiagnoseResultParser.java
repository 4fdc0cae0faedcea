/*
 * Turns the first DiagnosisReport of a finished diagnostic into a DiagnoseResultModel and picks
 * the parsing rule by the item's type. Network reports are read from fixed named keys whose values
 * are integer scores. Retrofit and Picasso reports are read from keys "1", "2" and so on, whose
 * values hold a status word and a number. The report's code becomes the model's overall score.
 */
package com.sankuai.android.diagnostics.library.i18n.adapter;

import androidx.annotation.Nullable;

import com.sankuai.android.diagnostics.DiagnosticItem;
import com.sankuai.android.diagnostics.library.PicassoDiagnostic;
import com.sankuai.android.diagnostics.library.RetrofitDiagnostic;
import com.sankuai.android.diagnostics.library.i18n.module.DiagnoseResultModel;
import com.sankuai.android.diagnostics.library.i18n.module.DiagnoseResultModel.DiagnoseDetailResult;
import com.sankuai.android.diagnostics.net.NetworkDiagnostics;
import com.sankuai.android.diagnostics.ui.DiagnosisReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class DiagnoseResultParser {
    /**
     * 解析诊断结果
     *
     * @param reports reports
     * @param item    item
     * @return 解析结果
     */
    @Nullable
    public static DiagnoseResultModel parseResult(ArrayList<DiagnosisReport> reports, DiagnosticItem item) {
        // Returned as null when the item is none of the three types, when reports or its first
        // element is null, or when the report has no items map.
        DiagnoseResultModel resultModel = null;
        if (item instanceof NetworkDiagnostics) {
            // A non-null reports list must hold at least one element, because get(0) runs before
            // any size check.
            if (reports != null && reports.get(0) != null) {
                ArrayList<DiagnoseDetailResult> detailResultList = new ArrayList<>();
                DiagnosisReport report = reports.get(0);
                LinkedHashMap<String, String> reportItems = report.getItems();
                if (reportItems != null) {
                    // Entries are added in this fixed order whatever the map order is, and absent
                    // keys are skipped, so the list holds zero to six entries.
                    addDetail("status", detailResultList, reportItems);
                    addDetail("ip", detailResultList, reportItems);
                    addDetail("dns", detailResultList, reportItems);
                    addDetail("traceroute", detailResultList, reportItems);
                    addDetail("request", detailResultList, reportItems);
                    addDetail("ping", detailResultList, reportItems);
                    resultModel = new DiagnoseResultModel(report.getCode(), detailResultList);
                }

            }
        } else if (item instanceof RetrofitDiagnostic) {
            if (reports != null && reports.get(0) != null) {
                ArrayList<DiagnoseDetailResult> detailResultList = new ArrayList<>();
                DiagnosisReport report = reports.get(0);
                LinkedHashMap<String, String> reportItems = report.getItems();
                if (reportItems != null) {
                    // Probes "1" to "n", where n is the map size. For example, {"1": "成功 35", "2":
                    // "失败 404"} yields a success for step 1 with duration 35 and a failure for
                    // step 2 with 404. Keys that are not numbers are never read.
                    for (int i = 1; i < reportItems.size() + 1; i++) {
                        String key =  (i + "");
                        String value = reportItems.get(key);
                        if (value != null) {
                            // The marker includes its trailing space. The rest of the value must
                            // parse as a number, or a NumberFormatException leaves this method. A
                            // value with neither marker adds nothing.
                            if (value.contains("成功 ")) {
                                String duration = value.replace("成功 ", "");
                                detailResultList.add(new DiagnoseDetailResult(key, -1, DiagnoseDetailResult.RESULT_TYPE_SUCCESS, Long.parseLong(duration)));
                            } else if (value.contains("失败 ")) {
                                String  errorCode = value.replace("失败 ", "");
                                // The error code goes into the duration field, and the score is -1
                                // for every numbered step.
                                detailResultList.add(new DiagnoseDetailResult(key, -1, DiagnoseDetailResult.RESULT_TYPE_FAILURE, Integer.parseInt(errorCode)));
                            }
                        }
                    }
                    resultModel = new DiagnoseResultModel(report.getCode(), detailResultList);
                }

            }
        } else if (item instanceof PicassoDiagnostic) {
            if (reports != null && reports.get(0) != null) {
                ArrayList<DiagnoseDetailResult> detailResultList = new ArrayList<>();
                DiagnosisReport report = reports.get(0);
                LinkedHashMap<String, String> reportItems = report.getItems();
                if (reportItems != null) {
                    for (int i = 1; i < reportItems.size() + 1; i++) {
                        String key =  (i + "");
                        String value = reportItems.get(key);
                        if (value != null) {
                            if (value.contains("成功 ")) {
                                String duration = value.replace("成功 ", "");
                                detailResultList.add(new DiagnoseDetailResult(key, -1, DiagnoseDetailResult.RESULT_TYPE_SUCCESS, Long.parseLong(duration)));
                            } else if (value.contains("失败 ")) {
                                String  errorCode = value.replace("失败 ", "");
                                detailResultList.add(new DiagnoseDetailResult(key, -1, DiagnoseDetailResult.RESULT_TYPE_FAILURE, Integer.parseInt(errorCode)));
                            } else if (value.contains("取消 ")) {
                                // A cancelled step carries no number, so its duration is -1.
                                detailResultList.add(new DiagnoseDetailResult(key, -1, DiagnoseDetailResult.RESULT_TYPE_CANCEL, -1));
                            }
                        }
                    }
                    resultModel = new DiagnoseResultModel(report.getCode(), detailResultList);
                }

            }
        }
        return resultModel;
    }

    /**
     * Adds an entry only when the key is present, with the value parsed as an int score and result
     * type and duration left at -1. A non-integer value throws NumberFormatException to the
     * caller.
     */
    public static void addDetail(String key, ArrayList<DiagnoseResultModel.DiagnoseDetailResult> result, LinkedHashMap<String, String> reportItems) {
        String value = reportItems.get(key);
        if (value == null) {
            return;
        }
        result.add(new DiagnoseDetailResult(key, Integer.parseInt(value)));
    }
}
