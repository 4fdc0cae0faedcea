/*
 * Empty base class that DiagnoseManager extends; it adds no fields or behavior.
 */
package com.meituan.hotel.android.hplus.diagnoseTool;

public class DiagnoseToolBase {

}
