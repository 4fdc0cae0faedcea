/*
 * Builds the rule specs from strings read out of LazyStrings when the class loads. The static
 * block fills every name and entry field once, and buildRules then pairs them into RuleSpec
 * values: four come from the fixed fields, and a process spec is formatted at call time with the
 * current process id. Each *_SECONDARY list, and the process secondary list, starts with the same
 * two shared entries, and only its last entry differs.
 */
package com.alvotia.internal;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.o;

public final class CheckSpecs {
    public static final String FIRST_SPEC_NAME;
    public static final String SECOND_SPEC_NAME;
    public static final String THIRD_SPEC_NAME;
    public static final String FOURTH_SPEC_NAME;
    public static final String PROCESS_SPEC_NAME;
    public static final List<String> FIRST_SPEC_PRIMARY;
    public static final List<String> FIRST_SPEC_SECONDARY;
    public static final List<String> SECOND_SPEC_EXTRA;
    public static final List<String> SECOND_SPEC_SECONDARY;
    public static final List<String> THIRD_SPEC_PRIMARY;
    public static final List<String> THIRD_SPEC_SECONDARY;
    public static final List<String> FOURTH_SPEC_EXTRA;
    public static final List<String> FOURTH_SPEC_SECONDARY;
    public static final List<String> PROCESS_SPEC_EXTRA;
    /**
     * These two entries are also kept as separate strings because buildRules needs them again to
     * build the process secondary list, whose last entry only exists at call time.
     */
    public static final String SHARED_LEADING_ENTRY;
    public static final String SHARED_SECOND_ENTRY;
    public static final String PROCESS_PRIMARY_SECOND_ENTRY;
    public static final String PROCESS_PRIMARY_LEADING_ENTRY;
    /**
     * Both format strings go to String.format with exactly one argument. A format that needs more
     * arguments would throw MissingFormatArgumentException. One without a placeholder would simply
     * ignore the pid.
     */
    public static final String PROCESS_PRIMARY_FORMAT;
    public static final String PROCESS_SECONDARY_FORMAT;

    static {
        // Each value is read once, during class initialization, so an exception from LazyStrings
        // here surfaces as an initialization error of CheckSpecs.
        FIRST_SPEC_NAME = (String) LazyStrings.firstSpecName.getValue();
        SECOND_SPEC_NAME = (String) LazyStrings.secondSpecName.getValue();
        THIRD_SPEC_NAME = (String) LazyStrings.thirdSpecName.getValue();
        FOURTH_SPEC_NAME = (String) LazyStrings.fourthSpecName.getValue();
        PROCESS_SPEC_NAME = (String) LazyStrings.processSpecName.getValue();
        FIRST_SPEC_PRIMARY = o.k((String) LazyStrings.firstSpecPrimaryLeading.getValue(), (String) LazyStrings.firstSpecPrimarySecond.getValue());
        FIRST_SPEC_SECONDARY = o.k((String) LazyStrings.sharedLeadingEntry.getValue(), (String) LazyStrings.sharedSecondEntry.getValue(), (String) LazyStrings.firstSpecSecondaryLast.getValue());
        SECOND_SPEC_EXTRA = CollectionsKt.listOf((String) LazyStrings.secondSpecExtraEntry.getValue());
        // The shared pair is repeated at the head of every fixed secondary list, so only the third
        // entry tells the four fixed specs apart.
        SECOND_SPEC_SECONDARY = o.k((String) LazyStrings.sharedLeadingEntry.getValue(), (String) LazyStrings.sharedSecondEntry.getValue(), (String) LazyStrings.secondSpecSecondaryLast.getValue());
        THIRD_SPEC_PRIMARY = CollectionsKt.listOf((String) LazyStrings.thirdSpecPrimaryEntry.getValue());
        THIRD_SPEC_SECONDARY = o.k((String) LazyStrings.sharedLeadingEntry.getValue(), (String) LazyStrings.sharedSecondEntry.getValue(), (String) LazyStrings.thirdSpecSecondaryLast.getValue());
        FOURTH_SPEC_EXTRA = CollectionsKt.listOf((String) LazyStrings.fourthSpecExtraEntry.getValue());
        FOURTH_SPEC_SECONDARY = o.k((String) LazyStrings.sharedLeadingEntry.getValue(), (String) LazyStrings.sharedSecondEntry.getValue(), (String) LazyStrings.fourthSpecSecondaryLast.getValue());
        PROCESS_SPEC_EXTRA = CollectionsKt.listOf((String) LazyStrings.processSpecExtraEntry.getValue());
        SHARED_LEADING_ENTRY = (String) LazyStrings.sharedLeadingEntry.getValue();
        SHARED_SECOND_ENTRY = (String) LazyStrings.sharedSecondEntry.getValue();
        PROCESS_PRIMARY_SECOND_ENTRY = (String) LazyStrings.processPrimarySecondEntry.getValue();
        PROCESS_PRIMARY_LEADING_ENTRY = (String) LazyStrings.processPrimaryLeadingEntry.getValue();
        PROCESS_PRIMARY_FORMAT = (String) LazyStrings.processPrimaryFormat.getValue();
        PROCESS_SECONDARY_FORMAT = (String) LazyStrings.processSecondaryFormat.getValue();
    }

    /**
     * The four fixed specs pass the same static list objects on every call, so those lists are
     * shared by every result. The process spec embeds the pid of the calling process, so a result
     * built in one process does not describe another.
     */
    public static List buildRules() {
        // The second and fourth specs reuse another spec's list as their second argument:
        // FIRST_SPEC_SECONDARY for the second and THIRD_SPEC_PRIMARY for the fourth. The first and
        // third pass the integer 8 where the others pass an extra list, so they go through a
        // different RuleSpec constructor.
        final List list = o.l(new RuleSpec(CheckSpecs.FIRST_SPEC_NAME, CheckSpecs.FIRST_SPEC_PRIMARY, CheckSpecs.FIRST_SPEC_SECONDARY, 8), new RuleSpec(CheckSpecs.SECOND_SPEC_NAME, CheckSpecs.FIRST_SPEC_SECONDARY, CheckSpecs.SECOND_SPEC_SECONDARY, CheckSpecs.SECOND_SPEC_EXTRA), new RuleSpec(CheckSpecs.THIRD_SPEC_NAME, CheckSpecs.THIRD_SPEC_PRIMARY, CheckSpecs.THIRD_SPEC_SECONDARY, 8), new RuleSpec(CheckSpecs.FOURTH_SPEC_NAME, CheckSpecs.THIRD_SPEC_PRIMARY, CheckSpecs.FOURTH_SPEC_SECONDARY, CheckSpecs.FOURTH_SPEC_EXTRA));
        // The format entries are filled in with the id of the current process.
        final List processPrimary = o.k(CheckSpecs.PROCESS_PRIMARY_LEADING_ENTRY, CheckSpecs.PROCESS_PRIMARY_SECOND_ENTRY, String.format(CheckSpecs.PROCESS_PRIMARY_FORMAT, android.os.Process.myPid()));
        // For example, with pid 1234 the third entry is PROCESS_SECONDARY_FORMAT with its
        // placeholder replaced by 1234, after the two shared entries.
        final List processSecondary = o.k(CheckSpecs.SHARED_LEADING_ENTRY, CheckSpecs.SHARED_SECOND_ENTRY, String.format(CheckSpecs.PROCESS_SECONDARY_FORMAT, android.os.Process.myPid()));
        // The process spec is added after the four fixed specs built above.
        list.add(new RuleSpec(CheckSpecs.PROCESS_SPEC_NAME, (List<String>)processPrimary, processSecondary, CheckSpecs.PROCESS_SPEC_EXTRA));
        return list;
    }
}
