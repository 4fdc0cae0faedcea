/*
 * Defines three nested wire messages and one enum for trajectory upload: a GPSBody holds a send
 * time, a source and a list of GPSData, and each GPSData holds a list of Location points plus a
 * Coord value, session strings, timestamps and a mode. Values are set through each type's Builder.
 * The Builder copies the shared frozen DEFAULT_INSTANCE before its first change, so the default is
 * never altered. writeTo and getSerializedSize emit fields in ascending field-number order and
 * skip zero, empty and unknown-enum (0) values. Parsing goes through parseFrom, which hands the
 * shared DEFAULT_INSTANCE to the protobuf-lite runtime. The runtime then calls dynamicMethod with
 * MERGE_FROM_STREAM on a fresh instance. Each type keeps its own static DEFAULT_INSTANCE, a lazily
 * created PARSER and the runtime's memoized serialized size.
 */
package com.meituan.sankuai.navisdk.shadow.util;

import androidx.annotation.Keep;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this holder and,
 * through the same annotation on each nested type, the message classes the runtime instantiates.
 */
@Keep
public final class NaviTrajCollect {
    /**
     * Only groups the nested types, so no instance is ever created.
     */
    private NaviTrajCollect() {
    }

    /**
     * No extensions are declared in this holder, so the body is empty and a registry passed here
     * is left unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view implemented by both GPSBody and its Builder, so code that only reads can take
     * either one.
     */
    @Keep
    public interface GPSBodyOrBuilder extends MessageLiteOrBuilder {
        long getSendTime();

        /**
         * For a GPSBody this is the message's own list, and for a Builder it is an unmodifiable
         * wrapper, so neither path lets a caller add elements directly.
         */
        List<GPSData> getGpsDataList();

        GPSData getGpsData(int index);

        int getGpsDataCount();

        int getSource();
    }

    /**
     * Protobuf type {@code GPSBody}
     */
    @Keep
    public static final class GPSBody extends GeneratedMessageLite<GPSBody, GPSBody.Builder> implements GPSBodyOrBuilder {
        private int bitField0_;
        /**
         * Field 3 is sent as a varint (wire type 0), which gives the tag 3 << 3 | 0 = 24 that
         * MERGE_FROM_STREAM matches.
         */
        public static final int SENDTIME_FIELD_NUMBER = 3;
        /**
         * A value of 0 means unset: writeTo and getSerializedSize skip it, so a zero send time and
         * a missing one encode to the same bytes.
         */
        private long sendTime_;

        /**
         * Field 5 is length-delimited (wire type 2), giving tag 5 << 3 | 2 = 42; each list element
         * is written as its own field-5 record.
         */
        public static final int GPSDATA_FIELD_NUMBER = 5;
        /**
         * Starts as the runtime's shared empty immutable list, and ensureGpsDataIsMutable swaps in
         * a private copy before the first change.
         */
        private Internal.ProtobufList<GPSData> gpsData_ = emptyProtobufList();

        /**
         * Field 9 with varint wire type gives tag 9 << 3 | 0 = 72.
         */
        public static final int SOURCE_FIELD_NUMBER = 9;
        private int source_;

        /**
         * Private so that instances come only from the static initializer and from dynamicMethod's
         * NEW_MUTABLE_INSTANCE case, both starting from all-zero fields.
         */
        private GPSBody() {
        }

        @Override
        public long getSendTime() {
            return sendTime_;
        }

        /**
         * Mutators on the message are private. Outside code changes values through Builder, which
         * calls copyOnWrite first so a message already built is never touched.
         */
        private void setSendTime(long value) {

            sendTime_ = value;
        }

        /**
         * Resetting to 0 gives the same wire result as never setting the field, because writeTo
         * drops zero values.
         */
        private void clearSendTime() {

            sendTime_ = 0L;
        }

        @Override
        public List<GPSData> getGpsDataList() {
            // Hands out the internal list itself, without a copy; once MAKE_IMMUTABLE has frozen
            // it, attempts to change it through this reference are refused.
            return gpsData_;
        }

        /**
         * Returns the same list object, typed as read-only views; no copy is made.
         */
        public List<? extends GPSDataOrBuilder>
        getGpsDataOrBuilderList() {
            return gpsData_;
        }

        @Override
        public int getGpsDataCount() {
            return gpsData_.size();
        }

        @Override
        public GPSData getGpsData(int index) {
            // An index outside 0..count-1 fails with the list's IndexOutOfBoundsException.
            return gpsData_.get(index);
        }

        public GPSDataOrBuilder getGpsDataOrBuilder(
                int index) {
            return gpsData_.get(index);
        }

        /**
         * The initial list and any list frozen by MAKE_IMMUTABLE cannot be modified. This helper
         * replaces such a list with a modifiable copy, so every mutator below calls it before
         * touching gpsData_.
         */
        private void ensureGpsDataIsMutable() {
            if (!gpsData_.isModifiable()) {
                gpsData_ =
                        GeneratedMessageLite.mutableCopy(gpsData_);
            }
        }

        private void setGpsData(
                int index, GPSData value) {
            // The null check runs before the list is copied or changed, so a rejected call leaves
            // gpsData_ exactly as it was.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureGpsDataIsMutable();
            gpsData_.set(index, value);
        }

        /**
         * Stores whatever builderForValue.build() returns at this moment. There is no explicit
         * null check: a null builder fails with a NullPointerException when build() is called,
         * after the list may already have been copied.
         */
        private void setGpsData(
                int index, GPSData.Builder builderForValue) {
            ensureGpsDataIsMutable();
            gpsData_.set(index, builderForValue.build());
        }

        /**
         * Appends at the end, so elements keep the order they were added in, and writeTo emits
         * them in that order.
         */
        private void addGpsData(GPSData value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureGpsDataIsMutable();
            gpsData_.add(value);
        }

        /**
         * Inserts before the element now at index and shifts the later ones; index may range from
         * 0 to the current count.
         */
        private void addGpsData(
                int index, GPSData value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureGpsDataIsMutable();
            gpsData_.add(index, value);
        }

        private void addGpsData(
                GPSData.Builder builderForValue) {
            ensureGpsDataIsMutable();
            gpsData_.add(builderForValue.build());
        }

        private void addGpsData(
                int index, GPSData.Builder builderForValue) {
            ensureGpsDataIsMutable();
            gpsData_.add(index, builderForValue.build());
        }

        /**
         * AbstractMessageLite.addAll takes any Iterable and checks its elements for null while
         * appending to the mutable list.
         */
        private void addAllGpsData(
                Iterable<? extends GPSData> values) {
            ensureGpsDataIsMutable();
            AbstractMessageLite.addAll(
                    values, gpsData_);
        }

        /**
         * Replaces the list with the shared empty one instead of clearing it in place, so a list
         * reference handed out earlier keeps its contents, and the next add copies again.
         */
        private void clearGpsData() {
            gpsData_ = emptyProtobufList();
        }

        private void removeGpsData(int index) {
            // Removal shifts later elements down by one, so the indices of every element after
            // index change.
            ensureGpsDataIsMutable();
            gpsData_.remove(index);
        }

        @Override
        public int getSource() {
            return source_;
        }

        /**
         * Like the other scalars, 0 is the value writeTo omits, so setting 0 is indistinguishable
         * on the wire from clearSource.
         */
        private void setSource(int value) {

            source_ = value;
        }

        private void clearSource() {

            source_ = 0;
        }

        /**
         * Fields go out in ascending number order 3, 5, 9 with proto3-style skipping of zero
         * values. An empty list writes nothing, and each element is one length-prefixed record.
         * getSerializedSize must test the same conditions, or the length an outer message writes
         * for this one will not match these bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (sendTime_ != 0L) {
                // writeInt64 uses a plain varint, so a negative send time takes ten bytes while a
                // small positive one takes few.
                output.writeInt64(3, sendTime_);
            }
            for (int i = 0; i < gpsData_.size(); i++) {
                // writeMessage writes the tag, then the element's getSerializedSize as a length,
                // then the element's bytes.
                output.writeMessage(5, gpsData_.get(i));
            }
            if (source_ != 0) {
                output.writeInt32(9, source_);
            }
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize is the runtime's cache, where -1 means not yet computed;
            // after the first computation later calls return the stored number.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: sendTime 1 and source 2 with no GPSData give computeInt64Size(3, 1)
            // = 1 tag byte + 1 value byte = 2, plus computeInt32Size(9, 2) = 2, so size is 4.
            size = 0;
            if (sendTime_ != 0L) {
                size += CodedOutputStream.computeInt64Size(3, sendTime_);
            }
            for (int i = 0; i < gpsData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(5, gpsData_.get(i));
            }
            if (source_ != 0) {
                size += CodedOutputStream.computeInt32Size(9, source_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload passes DEFAULT_INSTANCE as the prototype. The runtime makes a
         * new instance through dynamicMethod and fills it with MERGE_FROM_STREAM, and malformed
         * bytes surface as InvalidProtocolBufferException.
         */
        public static GPSBody parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        /**
         * The registry is passed down to nested readMessage calls; this holder declares no
         * extensions, so it changes no result here.
         */
        public static GPSBody parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GPSBody parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static GPSBody parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Treats everything left in the stream as a single message, so the stream must end where
         * the message ends.
         */
        public static GPSBody parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static GPSBody parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length first and then exactly that many bytes, which lets several
         * messages share one stream; at the end of the stream, before any byte, the runtime
         * returns null.
         */
        public static GPSBody parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static GPSBody parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from the stream's current position until tag 0 (end of input or of the current
         * limit).
         */
        public static GPSBody parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static GPSBody parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder begins on the frozen default instance and copies it on its first change, so
         * nothing is copied until a setter runs.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GPSBody prototype) {
            // Starts a builder from the default and merges the prototype into it: nonzero scalars
            // are taken and list elements are appended, which yields the prototype's values.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code GPSBody}
         */
        @Keep
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        GPSBody, Builder> implements
                GPSBodyOrBuilder {
            // Construct using com.meituan.sankuai.navisdk.shadow.util.NaviTrajCollect.GPSBody.newBuilder()
            private Builder() {
                // The builder starts out holding the shared DEFAULT_INSTANCE; each setter's
                // copyOnWrite replaces it with a private mutable instance before the first change.
                super(DEFAULT_INSTANCE);
            }


            @Override
            public long getSendTime() {
                // Reads go straight to the current instance and never trigger a copy.
                return instance.getSendTime();
            }

            public Builder setSendTime(long value) {
                // copyOnWrite must come before every mutation. Without it a message returned by an
                // earlier build(), which can share this instance, would change underneath its
                // holder.
                copyOnWrite();
                instance.setSendTime(value);
                return this;
            }

            public Builder clearSendTime() {
                copyOnWrite();
                instance.clearSendTime();
                return this;
            }

            @Override
            public List<GPSData> getGpsDataList() {
                // Wrapped as unmodifiable so callers cannot add or remove elements without passing
                // through copyOnWrite; this is a view, not a copy.
                return Collections.unmodifiableList(
                        instance.getGpsDataList());
            }

            @Override
            public int getGpsDataCount() {
                return instance.getGpsDataCount();
            }

            @Override
            public GPSData getGpsData(int index) {
                return instance.getGpsData(index);
            }

            /**
             * Replaces an existing element; index must be below getGpsDataCount, or the list
             * throws after the copy has been made.
             */
            public Builder setGpsData(
                    int index, GPSData value) {
                copyOnWrite();
                instance.setGpsData(index, value);
                return this;
            }

            public Builder setGpsData(
                    int index, GPSData.Builder builderForValue) {
                copyOnWrite();
                instance.setGpsData(index, builderForValue);
                return this;
            }

            /**
             * A null value passes copyOnWrite and then fails in the message's own null check with
             * a NullPointerException, leaving the list unchanged.
             */
            public Builder addGpsData(GPSData value) {
                copyOnWrite();
                instance.addGpsData(value);
                return this;
            }

            public Builder addGpsData(
                    int index, GPSData value) {
                copyOnWrite();
                instance.addGpsData(index, value);
                return this;
            }

            /**
             * The element stored is the result of builderForValue.build() at call time.
             */
            public Builder addGpsData(
                    GPSData.Builder builderForValue) {
                copyOnWrite();
                instance.addGpsData(builderForValue);
                return this;
            }

            public Builder addGpsData(
                    int index, GPSData.Builder builderForValue) {
                copyOnWrite();
                instance.addGpsData(index, builderForValue);
                return this;
            }

            /**
             * Appends every element of values in iteration order after the existing ones.
             */
            public Builder addAllGpsData(
                    Iterable<? extends GPSData> values) {
                copyOnWrite();
                instance.addAllGpsData(values);
                return this;
            }

            /**
             * After clearing, getGpsDataCount is 0 and writeTo emits no field-5 records.
             */
            public Builder clearGpsData() {
                copyOnWrite();
                instance.clearGpsData();
                return this;
            }

            /**
             * Elements after index move down by one position.
             */
            public Builder removeGpsData(int index) {
                copyOnWrite();
                instance.removeGpsData(index);
                return this;
            }

            @Override
            public int getSource() {
                return instance.getSource();
            }

            /**
             * Setting 0 has the same wire effect as clearSource, because 0 is never written.
             */
            public Builder setSource(int value) {
                copyOnWrite();
                instance.setSource(value);
                return this;
            }

            public Builder clearSource() {
                copyOnWrite();
                instance.clearSource();
                return this;
            }
        }

        /**
         * The single hook the protobuf-lite runtime calls to create instances and builders,
         * freeze, merge, compare, parse and look up the default and parser; each case below
         * handles one of these requests, with arg0 and arg1 meaning different things per case.
         */
        @SuppressWarnings("unchecked")
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh instance with all fields at their zero values, used as the target
                    // for parsing and for copyOnWrite.
                    return new GPSBody();
                }
                case IS_INITIALIZED: {
                    // A non-null result reports the message as initialized; no field here is
                    // required, so there is nothing to check.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezing touches only the list. Scalar fields change only through private
                    // setters, which Builder reaches after copyOnWrite.
                    gpsData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // For a merge, each scalar of other replaces this one only when other's value
                    // is nonzero, and lists are combined by visitList. For example, this.sendTime_
                    // 5 merged with other.sendTime_ 0 stays 5, while other.sendTime_ 7 gives 7.
                    Visitor visitor = (Visitor) arg0;
                    GPSBody other = (GPSBody) arg1;
                    sendTime_ = visitor.visitLong(sendTime_ != 0L, sendTime_,
                            other.sendTime_ != 0L, other.sendTime_);
                    gpsData_ = visitor.visitList(gpsData_, other.gpsData_);
                    source_ = visitor.visitInt(source_ != 0, source_,
                            other.source_ != 0, other.source_);
                    // bitField0_ of other is OR-ed in only for a merge, not when the visitor
                    // compares two messages.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // arg0 is the input stream and arg1 the registry; fields are merged into this
                    // instance, so earlier values survive unless overwritten.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Loops until readTag returns 0, which marks the end of input or of the
                    // current length limit, or until skipField reports an end-group tag.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // When field 3 appears more than once, the last value read wins.
                                case 24: {

                                    sendTime_ = input.readInt64();
                                    break;
                                }
                                // Each occurrence appends one GPSData, parsed within its own
                                // length prefix. The list is copied first because it may still be
                                // the shared empty immutable one.
                                case 42: {
                                    if (!gpsData_.isModifiable()) {
                                        gpsData_ =
                                                GeneratedMessageLite.mutableCopy(gpsData_);
                                    }
                                    gpsData_.add(
                                            input.readMessage(GPSData.parser(), extensionRegistry));
                                    break;
                                }
                                // When field 9 repeats, the last value wins.
                                case 72: {

                                    source_ = input.readInt32();
                                    break;
                                }
                                // Unknown field numbers, and known numbers with an unexpected wire
                                // type such as tag 26 for field 3, are skipped and not kept, so
                                // re-serializing drops them.
                                default: {
                                    // skipField returns false only for an end-group tag, which
                                    // ends this message.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error is
                            // wrapped in a RuntimeException with the partly filled message
                            // attached for the runtime's parse entry points to unwrap.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain IOExceptions are turned into InvalidProtocolBufferException
                            // with the same text, so callers see one exception type for parse
                            // failures.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through
                }
                // Reached both on request and by falling through after a stream merge; the merged
                // values are in this instance, not in the returned default.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser, and the lock stops two threads from
                    // each creating one.
                    if (PARSER == null) {
                        synchronized (GPSBody.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Any MethodToInvoke value not handled above ends here.
            throw new UnsupportedOperationException();
        }


        /**
         * One shared frozen instance per class; every parse and every new builder starts from it.
         */
        private static final GPSBody DEFAULT_INSTANCE;

        static {
            // Created and frozen in the static initializer, before any other static method of the
            // class can use it.
            DEFAULT_INSTANCE = new GPSBody();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * All scalars 0 and the list empty; it can be shared freely because it was frozen at class
         * initialization.
         */
        public static GPSBody getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Built lazily by GET_PARSER the first time it is needed.
         */
        private static volatile Parser<GPSBody> PARSER;

        public static Parser<GPSBody> parser() {
            // getParserForType goes through dynamicMethod's GET_PARSER case, so this returns the
            // same cached PARSER on every call.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view implemented by both GPSData and its Builder.
     */
    @Keep
    public interface GPSDataOrBuilder extends
            MessageLiteOrBuilder {
        List<Location> getLocationList();

        Location getLocation(int index);

        int getLocationCount();

        /**
         * Returns the raw stored number, including numbers that Coord has no constant for.
         */
        int getCoordValue();

        /**
         * Maps the stored number to a constant, returning UNRECOGNIZED for numbers outside 0..4.
         */
        Coord getCoord();

        String getUuid();

        ByteString
        getUuidBytes();

        String getNaviSession();
        ByteString
        getNaviSessionBytes();

        long getClientNaviStartTs();
        long getServerNaviStartTs();

        int getNaviMode();
    }

    /**
     * Protobuf type {@code GPSData}
     */
    @Keep
    public static final class GPSData extends GeneratedMessageLite<GPSData, GPSData.Builder> implements GPSDataOrBuilder {
        private int bitField0_;
        /**
         * Enum field 5 is a varint, giving tag 5 << 3 | 0 = 40.
         */
        public static final int COORD_FIELD_NUMBER = 5;
        /**
         * Holds the raw number rather than a Coord, so numbers that do not match any constant
         * survive parsing and re-serialization.
         */
        private int coord_;

        /**
         * Field 7 is length-delimited, tag 7 << 3 | 2 = 58, with one record per Location.
         */
        public static final int LOCATION_FIELD_NUMBER = 7;
        /**
         * Starts as the shared empty immutable list; ensureLocationIsMutable copies it before the
         * first change.
         */
        private Internal.ProtobufList<Location> location_ = emptyProtobufList();

        /**
         * Field 8 is a length-delimited string, tag 8 << 3 | 2 = 66.
         */
        public static final int UUID_FIELD_NUMBER = 8;
        private String uuid_;

        /**
         * Field 9 is a length-delimited string, tag 74.
         */
        public static final int NAVISESSION_FIELD_NUMBER = 9;
        private String naviSession_;

        /**
         * Field 10 is written as an unsigned varint, tag 80.
         */
        public static final int CLIENTNAVISTARTTS_FIELD_NUMBER = 10;
        private long clientNaviStartTs_;

        /**
         * Field 11 is an unsigned varint, tag 88.
         */
        public static final int SERVERNAVISTARTTS_FIELD_NUMBER = 11;
        private long serverNaviStartTs_;

        /**
         * Field 12 is an unsigned varint, tag 96.
         */
        public static final int NAVIMODE_FIELD_NUMBER = 12;
        private int naviMode_;

        /**
         * Both strings start non-null; writeTo, getSerializedSize and VISIT call isEmpty on them
         * without a null check.
         */
        private GPSData() {
            uuid_ = "";
            naviSession_ = "";
        }

        @Override
        public List<Location> getLocationList() {
            // Returns the internal list itself; after MAKE_IMMUTABLE, changes through this
            // reference are refused.
            return location_;
        }

        public List<? extends LocationOrBuilder>
        getLocationOrBuilderList() {
            return location_;
        }

        @Override
        public int getLocationCount() {
            return location_.size();
        }

        @Override
        public Location getLocation(int index) {
            // An index outside 0..count-1 throws IndexOutOfBoundsException.
            return location_.get(index);
        }

        public LocationOrBuilder getLocationOrBuilder(
                int index) {
            return location_.get(index);
        }

        /**
         * Copies a frozen or shared list into a modifiable one before any mutation, so the default
         * instance and built messages are never changed.
         */
        private void ensureLocationIsMutable() {
            if (!location_.isModifiable()) {
                location_ =
                        GeneratedMessageLite.mutableCopy(location_);
            }
        }

        private void setLocation(
                int index, Location value) {
            // Checked before the list is copied, so a null value leaves location_ untouched.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureLocationIsMutable();
            location_.set(index, value);
        }

        private void setLocation(
                int index, Location.Builder builderForValue) {
            ensureLocationIsMutable();
            // Stores builderForValue.build() as it is at this moment; a null builder throws when
            // build() is called.
            location_.set(index, builderForValue.build());
        }

        private void addLocation(Location value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureLocationIsMutable();
            // Appended points keep insertion order, and writeTo emits them in that order.
            location_.add(value);
        }

        private void addLocation(
                int index, Location value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureLocationIsMutable();
            // index may range from 0 to the current count; later points shift up by one.
            location_.add(index, value);
        }

        private void addLocation(
                Location.Builder builderForValue) {
            ensureLocationIsMutable();
            location_.add(builderForValue.build());
        }

        private void addLocation(
                int index, Location.Builder builderForValue) {
            ensureLocationIsMutable();
            location_.add(index, builderForValue.build());
        }

        private void addAllLocation(
                Iterable<? extends Location> values) {
            ensureLocationIsMutable();
            // The runtime's addAll checks the elements for null while appending in iteration
            // order.
            AbstractMessageLite.addAll(
                    values, location_);
        }

        private void clearLocation() {
            // Swaps in the shared empty list instead of clearing in place, so a list handed out
            // earlier is left as it was.
            location_ = emptyProtobufList();
        }

        private void removeLocation(int index) {
            ensureLocationIsMutable();
            // Points after index move down by one.
            location_.remove(index);
        }

        @Override
        public int getCoordValue() {
            return coord_;
        }

        @Override
        public Coord getCoord() {
            // For example, coord_ 2 gives gcj02, while coord_ 7 makes forNumber return null, which
            // becomes UNRECOGNIZED, so callers never receive null.
            Coord result = Coord.forNumber(coord_);
            return result == null ? Coord.UNRECOGNIZED : result;
        }


        /**
         * <code>.Coord coord = 5;</code>
         *
         * @param value The coord to set.
         */
        private void setCoord(Coord value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // UNRECOGNIZED makes getNumber throw IllegalArgumentException, so this setter accepts
            // only the five numbered constants.
            coord_ = value.getNumber();
        }

        private void setCoordValue(int value) {
            // Takes any int without checking. A number outside 0..4 is stored as is, reported by
            // getCoord as UNRECOGNIZED and written back unchanged.
            coord_ = value;
        }

        private void clearCoord() {

            // 0 equals Coord.unknown, which writeTo omits.
            coord_ = 0;
        }

        @Override
        public
        String getUuid() {
            return uuid_;
        }

        @Override
        public
        ByteString
        getUuidBytes() {
            // Encodes the string to UTF-8 into a new ByteString on every call, so callers that
            // need it repeatedly may want to keep the result.
            return ByteString.copyFromUtf8(uuid_);
        }

        private void setUuid(
                String value) {
            // Null is rejected here; the empty string is the value that clears the field on the
            // wire.
            if (value == null) {
                throw new NullPointerException();
            }

            uuid_ = value;
        }

        private void clearUuid() {

            // Takes the value from the default instance, which the constructor left as an empty
            // string, so the field is omitted from the output.
            uuid_ = getDefaultInstance().getUuid();
        }

        private void setUuidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The runtime's UTF-8 check throws IllegalArgumentException before the field is
            // assigned, so invalid bytes leave the old value in place.
            checkByteStringIsUtf8(value);
            uuid_ = value.toStringUtf8();

        }

        @Override
        public String getNaviSession() {
            return naviSession_;
        }

        @Override
        public ByteString
        getNaviSessionBytes() {
            // A new UTF-8 copy on every call, as in getUuidBytes.
            return ByteString.copyFromUtf8(naviSession_);
        }

        private void setNaviSession(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            naviSession_ = value;
        }

        private void clearNaviSession() {

            // Resets to the default instance's empty string, which writeTo does not write.
            naviSession_ = getDefaultInstance().getNaviSession();
        }

        private void setNaviSessionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected before assignment, leaving naviSession_ unchanged.
            checkByteStringIsUtf8(value);
            naviSession_ = value.toStringUtf8();

        }

        @Override
        public long getClientNaviStartTs() {
            return clientNaviStartTs_;
        }

        /**
         * Stored as a signed long but written as an unsigned varint, so a negative value reaches
         * the wire as a large unsigned number in ten bytes.
         */
        private void setClientNaviStartTs(long value) {

            clientNaviStartTs_ = value;
        }


        private void clearClientNaviStartTs() {

            clientNaviStartTs_ = 0L;
        }

        @Override
        public long getServerNaviStartTs() {
            return serverNaviStartTs_;
        }

        /**
         * Same unsigned encoding as the client timestamp, so negative values take ten bytes.
         */
        private void setServerNaviStartTs(long value) {

            serverNaviStartTs_ = value;
        }

        private void clearServerNaviStartTs() {

            serverNaviStartTs_ = 0L;
        }


        @Override
        public int getNaviMode() {
            return naviMode_;
        }

        /**
         * Written with writeUInt32, so a negative int goes out as its unsigned 32-bit value.
         */
        private void setNaviMode(int value) {

            naviMode_ = value;
        }

        private void clearNaviMode() {

            naviMode_ = 0;
        }

        /**
         * Fields go out in number order 5, 7, 8, 9, 10, 11, 12. coord is skipped when equal to
         * Coord.unknown's 0, strings when empty, and numbers when 0. getSerializedSize repeats
         * these exact conditions.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (coord_ != Coord.unknown.getNumber()) {
                output.writeEnum(5, coord_);
            }
            for (int i = 0; i < location_.size(); i++) {
                // Each Location is written as tag 58, its length and its bytes; the length comes
                // from that Location's own memoized size.
                output.writeMessage(7, location_.get(i));
            }
            if (!uuid_.isEmpty()) {
                // getUuid returns uuid_ itself, so the string written is the field's current
                // value.
                output.writeString(8, getUuid());
            }
            if (!naviSession_.isEmpty()) {
                output.writeString(9, getNaviSession());
            }
            if (clientNaviStartTs_ != 0L) {
                // writeUInt64 treats the long's bits as unsigned.
                output.writeUInt64(10, clientNaviStartTs_);
            }
            if (serverNaviStartTs_ != 0L) {
                output.writeUInt64(11, serverNaviStartTs_);
            }
            if (naviMode_ != 0) {
                output.writeUInt32(12, naviMode_);
            }
        }

        /**
         * Mirrors writeTo field for field. The result is cached in memoizedSerializedSize, where
         * -1 means not yet computed.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: uuid "ab" and naviMode 1 with nothing else set give
            // computeStringSize(8, "ab") = 1 tag + 1 length + 2 bytes = 4, plus
            // computeUInt32Size(12, 1) = 2, so size is 6.
            size = 0;
            if (coord_ != Coord.unknown.getNumber()) {
                size += CodedOutputStream.computeEnumSize(5, coord_);
            }
            for (int i = 0; i < location_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(7, location_.get(i));
            }
            if (!uuid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, getUuid());
            }
            if (!naviSession_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(9, getNaviSession());
            }
            if (clientNaviStartTs_ != 0L) {
                size += CodedOutputStream.computeUInt64Size(10, clientNaviStartTs_);
            }
            if (serverNaviStartTs_ != 0L) {
                size += CodedOutputStream.computeUInt64Size(11, serverNaviStartTs_);
            }
            if (naviMode_ != 0) {
                size += CodedOutputStream.computeUInt32Size(12, naviMode_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each overload parses with DEFAULT_INSTANCE as prototype through the runtime, which fills
         * a new instance in MERGE_FROM_STREAM and reports bad input as
         * InvalidProtocolBufferException.
         */
        public static GPSData parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static GPSData parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GPSData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static GPSData parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Consumes the rest of the stream as one message.
         */
        public static GPSData parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static GPSData parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix before the message bytes, allowing several GPSData in one
         * stream.
         */
        public static GPSData parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static GPSData parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GPSData parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static GPSData parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder begins on the shared default and copies it before the first setter runs.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GPSData prototype) {
            // Merging the prototype into a fresh builder copies its nonzero scalars, non-empty
            // strings and list elements.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code GPSData}
         */
        @Keep
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        GPSData, Builder> implements
                GPSDataOrBuilder {
            // Construct using com.meituan.sankuai.navisdk.shadow.util.NaviTrajCollect.GPSData.newBuilder()
            private Builder() {
                // Holds the frozen DEFAULT_INSTANCE until the first setter's copyOnWrite replaces
                // it with a private mutable copy.
                super(DEFAULT_INSTANCE);
            }


            @Override
            public List<Location> getLocationList() {
                // An unmodifiable view stops callers from adding points without going through
                // copyOnWrite.
                return Collections.unmodifiableList(
                        instance.getLocationList());
            }

            @Override
            public int getLocationCount() {
                return instance.getLocationCount();
            }

            @Override
            public Location getLocation(int index) {
                return instance.getLocation(index);
            }

            public Builder setLocation(
                    int index, Location value) {
                // copyOnWrite runs before every change, so a GPSData already returned by build()
                // keeps its values.
                copyOnWrite();
                instance.setLocation(index, value);
                return this;
            }

            public Builder setLocation(
                    int index, Location.Builder builderForValue) {
                copyOnWrite();
                instance.setLocation(index, builderForValue);
                return this;
            }

            public Builder addLocation(Location value) {
                copyOnWrite();
                // A null value throws NullPointerException from the message's own check after
                // copyOnWrite, leaving the points unchanged.
                instance.addLocation(value);
                return this;
            }

            public Builder addLocation(
                    int index, Location value) {
                copyOnWrite();
                instance.addLocation(index, value);
                return this;
            }

            public Builder addLocation(
                    Location.Builder builderForValue) {
                copyOnWrite();
                instance.addLocation(builderForValue);
                return this;
            }

            public Builder addLocation(
                    int index, Location.Builder builderForValue) {
                copyOnWrite();
                instance.addLocation(index, builderForValue);
                return this;
            }

            public Builder addAllLocation(
                    Iterable<? extends Location> values) {
                copyOnWrite();
                // Appends all given points after the existing ones in iteration order.
                instance.addAllLocation(values);
                return this;
            }

            public Builder clearLocation() {
                // After this, no field-7 records are written.
                copyOnWrite();
                instance.clearLocation();
                return this;
            }

            public Builder removeLocation(int index) {
                copyOnWrite();
                instance.removeLocation(index);
                return this;
            }

            @Override
            public int getCoordValue() {
                return instance.getCoordValue();
            }

            /**
             * Accepts any int; numbers without a Coord constant are kept and written back as they
             * are.
             */
            public Builder setCoordValue(int value) {
                copyOnWrite();
                instance.setCoordValue(value);
                return this;
            }

            @Override
            public Coord getCoord() {
                return instance.getCoord();
            }

            /**
             * <code>.Coord coord = 5;</code>
             *
             * @param value The coord to set.
             * @return This builder for chaining.
             */
            public Builder setCoord(Coord value) {
                // Passing UNRECOGNIZED throws IllegalArgumentException from getNumber, after
                // copyOnWrite but before the field changes.
                copyOnWrite();
                instance.setCoord(value);
                return this;
            }

            /**
             * <code>.Coord coord = 5;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearCoord() {
                // Sets 0, the unknown constant, which is omitted from the output.
                copyOnWrite();
                instance.clearCoord();
                return this;
            }

            @Override
            public
            String getUuid() {
                return instance.getUuid();
            }

            @Override
            public
            ByteString
            getUuidBytes() {
                return instance.getUuidBytes();
            }

            public Builder setUuid(
                    String value) {
                // A null value fails with NullPointerException inside the message, after
                // copyOnWrite, so the builder holds a fresh copy with the old values.
                copyOnWrite();
                instance.setUuid(value);
                return this;
            }

            public Builder clearUuid() {
                copyOnWrite();
                instance.clearUuid();
                return this;
            }

            public Builder setUuidBytes(
                    ByteString value) {
                // Bytes must be valid UTF-8; otherwise the runtime check throws and the old uuid
                // stays.
                copyOnWrite();
                instance.setUuidBytes(value);
                return this;
            }

            @Override
            public String getNaviSession() {
                return instance.getNaviSession();
            }

            @Override
            public ByteString
            getNaviSessionBytes() {
                return instance.getNaviSessionBytes();
            }

            public Builder setNaviSession(
                    String value) {
                // Null is rejected with NullPointerException; an empty string leaves the field off
                // the wire.
                copyOnWrite();
                instance.setNaviSession(value);
                return this;
            }

            public Builder clearNaviSession() {
                copyOnWrite();
                instance.clearNaviSession();
                return this;
            }

            public Builder setNaviSessionBytes(
                    ByteString value) {
                // Rejects bytes that are not valid UTF-8 before assigning.
                copyOnWrite();
                instance.setNaviSessionBytes(value);
                return this;
            }

            @Override
            public long getClientNaviStartTs() {
                return instance.getClientNaviStartTs();
            }


            public Builder setClientNaviStartTs(long value) {
                // The value goes out as an unsigned varint, so negative longs take ten bytes.
                copyOnWrite();
                instance.setClientNaviStartTs(value);
                return this;
            }

            public Builder clearClientNaviStartTs() {
                copyOnWrite();
                instance.clearClientNaviStartTs();
                return this;
            }

            @Override
            public long getServerNaviStartTs() {
                return instance.getServerNaviStartTs();
            }

            public Builder setServerNaviStartTs(long value) {
                // Like the client timestamp, the value is encoded as unsigned.
                copyOnWrite();
                instance.setServerNaviStartTs(value);
                return this;
            }

            public Builder clearServerNaviStartTs() {
                copyOnWrite();
                instance.clearServerNaviStartTs();
                return this;
            }


            @Override
            public int getNaviMode() {
                return instance.getNaviMode();
            }

            public Builder setNaviMode(int value) {
                // A value of 0 is indistinguishable from clearNaviMode on the wire.
                copyOnWrite();
                instance.setNaviMode(value);
                return this;
            }

            public Builder clearNaviMode() {
                copyOnWrite();
                instance.clearNaviMode();
                return this;
            }
        }

        /**
         * The runtime's single entry for creating, freezing, merging, parsing and returning the
         * default and parser of GPSData; arg0 and arg1 mean different things per case.
         */
        @SuppressWarnings("unchecked")
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh instance whose strings start empty and whose numbers start at zero,
                    // used by parsing and copyOnWrite.
                    return new GPSData();
                }
                case IS_INITIALIZED: {
                    // Non-null means initialized; GPSData has no required fields to check.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only the point list needs freezing; the Location elements it holds are
                    // frozen when they are built or parsed.
                    location_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GPSData other = (GPSData) arg1;
                    // For a merge, a scalar or string from other overrides this one only when it
                    // is nonzero or non-empty, and lists are combined by visitList. For example,
                    // uuid_ "" merged with other.uuid_ "x" becomes "x", while other.uuid_ "" keeps
                    // this value.
                    coord_ = visitor.visitInt(coord_ != 0, coord_,
                            other.coord_ != 0, other.coord_);
                    location_ = visitor.visitList(location_, other.location_);
                    uuid_ = visitor.visitString(!uuid_.isEmpty(), uuid_,
                            !other.uuid_.isEmpty(), other.uuid_);
                    naviSession_ = visitor.visitString(!naviSession_.isEmpty(), naviSession_,
                            !other.naviSession_.isEmpty(), other.naviSession_);
                    clientNaviStartTs_ = visitor.visitLong(clientNaviStartTs_ != 0L, clientNaviStartTs_,
                            other.clientNaviStartTs_ != 0L, other.clientNaviStartTs_);
                    serverNaviStartTs_ = visitor.visitLong(serverNaviStartTs_ != 0L, serverNaviStartTs_,
                            other.serverNaviStartTs_ != 0L, other.serverNaviStartTs_);
                    naviMode_ = visitor.visitInt(naviMode_ != 0, naviMode_,
                            other.naviMode_ != 0, other.naviMode_);

                    // Presence bits are combined only when merging, not when comparing.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Merges into this instance; a field that appears more than once keeps the
                    // last value read, except the point list, which appends.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 40 is field 5 as a varint. The raw enum number is stored
                                // without checking it against Coord, so unknown numbers are kept
                                // rather than dropped.
                                case 40: {
                                    int rawValue = input.readEnum();

                                    coord_ = rawValue;
                                    break;
                                }
                                // Tag 58 appends one Location parsed within its length prefix; the
                                // list is copied first in case it is the shared immutable default.
                                case 58: {
                                    if (!location_.isModifiable()) {
                                        location_ =
                                                GeneratedMessageLite.mutableCopy(location_);
                                    }
                                    location_.add(
                                            input.readMessage(Location.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 66 is field 8. readStringRequireUtf8 throws
                                // InvalidProtocolBufferException on invalid UTF-8, which the catch
                                // below wraps.
                                case 66: {
                                    String s = input.readStringRequireUtf8();

                                    uuid_ = s;
                                    break;
                                }
                                // Tag 74 is field 9, with the same UTF-8 requirement as uuid.
                                case 74: {
                                    String s = input.readStringRequireUtf8();
                                    naviSession_ = s;
                                    break;
                                }
                                // Tag 80 is field 10. readUInt64 fills a signed long, so values
                                // above Long.MAX_VALUE appear negative.
                                case 80: {
                                    clientNaviStartTs_ = input.readUInt64();
                                    break;
                                }
                                // Tag 88 is field 11, read the same unsigned way.
                                case 88: {
                                    serverNaviStartTs_ = input.readUInt64();
                                    break;
                                }
                                // Tag 96 is field 12. readUInt32 returns an int, so values above
                                // Integer.MAX_VALUE appear negative.
                                case 96: {
                                    naviMode_ = input.readUInt32();
                                    break;
                                }
                                // Unknown fields and wrong wire types are skipped and not
                                // retained, so they are lost when the message is written again.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped unchecked with the partly parsed instance attached, because
                            // dynamicMethod declares no checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Converts other IO failures into InvalidProtocolBufferException so
                            // parse callers see one error type.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through
                }
                // Also reached by falling through after MERGE_FROM_STREAM; the parsed data lives
                // in this instance, not in the returned default.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation under the class lock; the volatile field publishes
                    // the parser safely to other threads.
                    if (PARSER == null) {
                        synchronized (GPSData.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Requests not handled above are rejected.
            throw new UnsupportedOperationException();
        }


        /**
         * The frozen all-default GPSData shared by parsing, builders and getDefaultInstance.
         */
        private static final GPSData DEFAULT_INSTANCE;

        static {
            // Frozen as soon as it is created, so the shared instance's list can never be changed.
            DEFAULT_INSTANCE = new GPSData();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GPSData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created at most once, on first use of GET_PARSER.
         */
        private static volatile Parser<GPSData> PARSER;

        public static Parser<GPSData> parser() {
            // Goes through GET_PARSER, returning the same cached parser each time.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view implemented by both Location and its Builder.
     */
    @Keep
    public interface LocationOrBuilder extends
            MessageLiteOrBuilder {
        int getLongitude();

        int getLatitude();

        long getGpsTime();

        int getDirection();

        int getSpeed();

        int getAltitude();

        int getAccuracy();

        int getProvider();

        int getDeviceBearing();

        int getEulerRoll();

        int getEulerPitch();

        int getEulerYaw();

        int getSensorStabilityState();

        int getUserActivityState();
    }

    /**
     * Protobuf type {@code Location}
     */
    @Keep
    public static final class Location extends GeneratedMessageLite<Location, Location.Builder> implements LocationOrBuilder {
        /**
         * Field 1 is a varint holding zigzag-encoded sint32, tag 1 << 3 | 0 = 8.
         */
        public static final int LONGITUDE_FIELD_NUMBER = 1;
        /**
         * Zigzag keeps small negative numbers short: -3 becomes (-3 << 1) ^ (-3 >> 31) = 5, a
         * single byte.
         */
        private int longitude_;

        /**
         * Field 2 is a zigzag sint32 like longitude, tag 16.
         */
        public static final int LATITUDE_FIELD_NUMBER = 2;
        private int latitude_;

        /**
         * Field 3 is an unsigned varint, tag 24.
         */
        public static final int GPSTIME_FIELD_NUMBER = 3;
        private long gpsTime_;

        /**
         * Field 4 is an unsigned varint, tag 32.
         */
        public static final int DIRECTION_FIELD_NUMBER = 4;
        private int direction_;

        /**
         * Field 5 is an unsigned varint, tag 40.
         */
        public static final int SPEED_FIELD_NUMBER = 5;
        private int speed_;

        /**
         * Field 11 uses plain int32 encoding, tag 88, where a negative value is sign-extended to
         * ten bytes.
         */
        public static final int ALTITUDE_FIELD_NUMBER = 11;
        private int altitude_;

        /**
         * Field 12 is an unsigned varint, tag 96.
         */
        public static final int ACCURACY_FIELD_NUMBER = 12;
        private int accuracy_;

        /**
         * Field 13 is an unsigned varint, tag 104.
         */
        public static final int PROVIDER_FIELD_NUMBER = 13;
        private int provider_;

        /**
         * Field 14 is plain int32, tag 112; negative bearings take ten bytes.
         */
        public static final int DEVICEBEARING_FIELD_NUMBER = 14;
        private int deviceBearing_;

        /**
         * Field 15 is plain int32, tag 120.
         */
        public static final int EULERROLL_FIELD_NUMBER = 15;
        private int eulerRoll_;

        /**
         * Field 16 is the first field number whose tag, 16 << 3 = 128, needs two varint bytes.
         */
        public static final int EULERPITCH_FIELD_NUMBER = 16;
        private int eulerPitch_;

        /**
         * Field 17 is plain int32, tag 136.
         */
        public static final int EULERYAW_FIELD_NUMBER = 17;
        private int eulerYaw_;

        /**
         * Field 18 is plain int32, tag 144.
         */
        public static final int SENSORSTABILITYSTATE_FIELD_NUMBER = 18;
        private int sensorStabilityState_;

        /**
         * Field 19 is plain int32, tag 152.
         */
        public static final int USERACTIVITYSTATE_FIELD_NUMBER = 19;
        private int userActivityState_;

        /**
         * Every field starts at 0, which writeTo treats as absent; an untouched Location
         * serializes to zero bytes.
         */
        private Location() {
        }

        @Override
        public int getLongitude() {
            return longitude_;
        }

        /**
         * Stores the integer as given; no range check or unit conversion happens anywhere in this
         * class.
         */
        private void setLongitude(int value) {

            longitude_ = value;
        }

        /**
         * 0 is both the cleared state and a value that is never written, so a point exactly at 0
         * reads back as unset.
         */
        private void clearLongitude() {

            longitude_ = 0;
        }

        @Override
        public int getLatitude() {
            return latitude_;
        }

        private void setLatitude(int value) {

            latitude_ = value;
        }

        private void clearLatitude() {

            latitude_ = 0;
        }

        @Override
        public long getGpsTime() {
            return gpsTime_;
        }

        /**
         * Stored as a signed long but written as unsigned, so negative values take ten bytes on
         * the wire.
         */
        private void setGpsTime(long value) {

            gpsTime_ = value;
        }

        private void clearGpsTime() {

            gpsTime_ = 0L;
        }

        @Override
        public int getDirection() {
            return direction_;
        }

        /**
         * Written with writeUInt32, so a negative int goes out as its unsigned 32-bit value in
         * five bytes.
         */
        private void setDirection(int value) {

            direction_ = value;
        }

        private void clearDirection() {

            direction_ = 0;
        }

        @Override
        public int getSpeed() {
            return speed_;
        }

        private void setSpeed(int value) {

            speed_ = value;
        }

        private void clearSpeed() {

            speed_ = 0;
        }

        @Override
        public int getAltitude() {
            return altitude_;
        }

        private void setAltitude(int value) {

            altitude_ = value;
        }

        private void clearAltitude() {

            altitude_ = 0;
        }

        @Override
        public int getAccuracy() {
            return accuracy_;
        }

        private void setAccuracy(int value) {

            accuracy_ = value;
        }


        private void clearAccuracy() {

            accuracy_ = 0;
        }

        @Override
        public int getProvider() {
            return provider_;
        }

        private void setProvider(int value) {

            provider_ = value;
        }


        private void clearProvider() {

            provider_ = 0;
        }

        @Override
        public int getDeviceBearing() {
            return deviceBearing_;
        }

        private void setDeviceBearing(int value) {

            deviceBearing_ = value;
        }

        private void clearDeviceBearing() {

            deviceBearing_ = 0;
        }

        @Override
        public int getEulerRoll() {
            return eulerRoll_;
        }

        private void setEulerRoll(int value) {

            eulerRoll_ = value;
        }

        private void clearEulerRoll() {

            eulerRoll_ = 0;
        }

        @Override
        public int getEulerPitch() {
            return eulerPitch_;
        }

        /**
         * Plain int32, like the other orientation and state fields from field 14 onward.
         */
        private void setEulerPitch(int value) {
            eulerPitch_ = value;
        }

        private void clearEulerPitch() {
            eulerPitch_ = 0;
        }

        @Override
        public int getEulerYaw() {
            return eulerYaw_;
        }

        private void setEulerYaw(int value) {
            eulerYaw_ = value;
        }

        private void clearEulerYaw() {
            eulerYaw_ = 0;
        }

        @Override
        public int getSensorStabilityState() {
            return sensorStabilityState_;
        }

        private void setSensorStabilityState(int value) {
            sensorStabilityState_ = value;
        }


        private void clearSensorStabilityState() {

            sensorStabilityState_ = 0;
        }

        @Override
        public int getUserActivityState() {
            return userActivityState_;
        }

        private void setUserActivityState(int value) {

            userActivityState_ = value;
        }

        private void clearUserActivityState() {

            userActivityState_ = 0;
        }

        /**
         * Writes fields 1 to 5 and then 11 to 19 in ascending number order, skipping zeros. The
         * encoding for each field (sint32, uint32, uint64 or int32) must match getSerializedSize
         * and the reads in MERGE_FROM_STREAM, or the values come back wrong.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (longitude_ != 0) {
                // writeSInt32 applies zigzag before the varint, matching readSInt32 in
                // MERGE_FROM_STREAM.
                output.writeSInt32(1, longitude_);
            }
            if (latitude_ != 0) {
                output.writeSInt32(2, latitude_);
            }
            if (gpsTime_ != 0L) {
                output.writeUInt64(3, gpsTime_);
            }
            if (direction_ != 0) {
                output.writeUInt32(4, direction_);
            }
            if (speed_ != 0) {
                output.writeUInt32(5, speed_);
            }
            if (altitude_ != 0) {
                // Plain int32: a negative altitude is sign-extended to a 64-bit varint.
                output.writeInt32(11, altitude_);
            }
            if (accuracy_ != 0) {
                output.writeUInt32(12, accuracy_);
            }
            if (provider_ != 0) {
                output.writeUInt32(13, provider_);
            }
            if (deviceBearing_ != 0) {
                output.writeInt32(14, deviceBearing_);
            }
            if (eulerRoll_ != 0) {
                output.writeInt32(15, eulerRoll_);
            }
            if (eulerPitch_ != 0) {
                output.writeInt32(16, eulerPitch_);
            }
            if (eulerYaw_ != 0) {
                output.writeInt32(17, eulerYaw_);
            }
            if (sensorStabilityState_ != 0) {
                output.writeInt32(18, sensorStabilityState_);
            }
            if (userActivityState_ != 0) {
                output.writeInt32(19, userActivityState_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Returns the memoized size when present; -1 means it has not been computed yet.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: longitude -3 and eulerPitch 1, all else 0, give computeSInt32Size(1,
            // -3) = 1 tag + 1 byte = 2, plus computeInt32Size(16, 1) = 2 tag bytes + 1 = 3, so
            // size is 5.
            size = 0;
            if (longitude_ != 0) {
                size += CodedOutputStream.computeSInt32Size(1, longitude_);
            }
            if (latitude_ != 0) {
                size += CodedOutputStream.computeSInt32Size(2, latitude_);
            }
            if (gpsTime_ != 0L) {
                size += CodedOutputStream.computeUInt64Size(3, gpsTime_);
            }
            if (direction_ != 0) {
                size += CodedOutputStream.computeUInt32Size(4, direction_);
            }
            if (speed_ != 0) {
                size += CodedOutputStream.computeUInt32Size(5, speed_);
            }
            if (altitude_ != 0) {
                size += CodedOutputStream.computeInt32Size(11, altitude_);
            }
            if (accuracy_ != 0) {
                size += CodedOutputStream.computeUInt32Size(12, accuracy_);
            }
            if (provider_ != 0) {
                size += CodedOutputStream.computeUInt32Size(13, provider_);
            }
            if (deviceBearing_ != 0) {
                size += CodedOutputStream.computeInt32Size(14, deviceBearing_);
            }
            if (eulerRoll_ != 0) {
                size += CodedOutputStream.computeInt32Size(15, eulerRoll_);
            }
            if (eulerPitch_ != 0) {
                size += CodedOutputStream.computeInt32Size(16, eulerPitch_);
            }
            if (eulerYaw_ != 0) {
                size += CodedOutputStream.computeInt32Size(17, eulerYaw_);
            }
            if (sensorStabilityState_ != 0) {
                size += CodedOutputStream.computeInt32Size(18, sensorStabilityState_);
            }
            if (userActivityState_ != 0) {
                size += CodedOutputStream.computeInt32Size(19, userActivityState_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each overload parses through the runtime with DEFAULT_INSTANCE as prototype; bad bytes
         * raise InvalidProtocolBufferException.
         */
        public static Location parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Location parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Location parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Location parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * The whole remaining stream is read as one Location.
         */
        public static Location parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static Location parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length first, so several Location records can follow one another in a
         * stream.
         */
        public static Location parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Location parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Location parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static Location parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts on the frozen default and copies it when the first setter runs.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Location prototype) {
            // Copies the prototype's nonzero fields into a fresh builder by merging.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code Location}
         */
        @Keep
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Location, Builder> implements
                LocationOrBuilder {
            // Construct using com.meituan.sankuai.navisdk.shadow.util.NaviTrajCollect.Location.newBuilder()
            private Builder() {
                // Begins on DEFAULT_INSTANCE; copyOnWrite in each setter swaps in a private copy
                // before any change.
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getLongitude() {
                return instance.getLongitude();
            }

            public Builder setLongitude(int value) {
                // copyOnWrite before each change keeps Location objects already returned by
                // build() unchanged.
                copyOnWrite();
                instance.setLongitude(value);
                return this;
            }

            public Builder clearLongitude() {
                copyOnWrite();
                instance.clearLongitude();
                return this;
            }

            @Override
            public int getLatitude() {
                return instance.getLatitude();
            }

            /**
             * Takes the integer unchanged; a zero latitude is omitted on the wire.
             */
            public Builder setLatitude(int value) {
                copyOnWrite();
                instance.setLatitude(value);
                return this;
            }

            public Builder clearLatitude() {
                copyOnWrite();
                instance.clearLatitude();
                return this;
            }

            @Override
            public long getGpsTime() {
                return instance.getGpsTime();
            }

            /**
             * Negative values are written as large unsigned numbers, taking ten bytes.
             */
            public Builder setGpsTime(long value) {
                copyOnWrite();
                instance.setGpsTime(value);
                return this;
            }

            public Builder clearGpsTime() {
                copyOnWrite();
                instance.clearGpsTime();
                return this;
            }


            @Override
            public int getDirection() {
                return instance.getDirection();
            }

            public Builder setDirection(int value) {
                copyOnWrite();
                instance.setDirection(value);
                return this;
            }

            public Builder clearDirection() {
                copyOnWrite();
                instance.clearDirection();
                return this;
            }

            @Override
            public int getSpeed() {
                return instance.getSpeed();
            }

            /**
             * Written as unsigned 32-bit, so a negative speed becomes a five-byte varint.
             */
            public Builder setSpeed(int value) {
                copyOnWrite();
                instance.setSpeed(value);
                return this;
            }

            public Builder clearSpeed() {
                copyOnWrite();
                instance.clearSpeed();
                return this;
            }

            @Override
            public int getAltitude() {
                return instance.getAltitude();
            }

            /**
             * Negative values use the ten-byte sign-extended int32 form.
             */
            public Builder setAltitude(int value) {
                copyOnWrite();
                instance.setAltitude(value);
                return this;
            }

            public Builder clearAltitude() {
                copyOnWrite();
                instance.clearAltitude();
                return this;
            }

            @Override
            public int getAccuracy() {
                return instance.getAccuracy();
            }

            public Builder setAccuracy(int value) {
                copyOnWrite();
                instance.setAccuracy(value);
                return this;
            }

            public Builder clearAccuracy() {
                copyOnWrite();
                instance.clearAccuracy();
                return this;
            }

            @Override
            public int getProvider() {
                return instance.getProvider();
            }

            public Builder setProvider(int value) {
                copyOnWrite();
                instance.setProvider(value);
                return this;
            }

            public Builder clearProvider() {
                copyOnWrite();
                instance.clearProvider();
                return this;
            }

            @Override
            public int getDeviceBearing() {
                return instance.getDeviceBearing();
            }

            public Builder setDeviceBearing(int value) {
                copyOnWrite();
                instance.setDeviceBearing(value);
                return this;
            }

            public Builder clearDeviceBearing() {
                copyOnWrite();
                instance.clearDeviceBearing();
                return this;
            }

            @Override
            public int getEulerRoll() {
                return instance.getEulerRoll();
            }

            public Builder setEulerRoll(int value) {
                copyOnWrite();
                instance.setEulerRoll(value);
                return this;
            }

            public Builder clearEulerRoll() {
                copyOnWrite();
                instance.clearEulerRoll();
                return this;
            }

            @Override
            public int getEulerPitch() {
                return instance.getEulerPitch();
            }

            /**
             * Field 16 and above carry a two-byte tag, so each of these costs one more byte than
             * the lower fields.
             */
            public Builder setEulerPitch(int value) {
                copyOnWrite();
                instance.setEulerPitch(value);
                return this;
            }

            public Builder clearEulerPitch() {
                copyOnWrite();
                instance.clearEulerPitch();
                return this;
            }

            @Override
            public int getEulerYaw() {
                return instance.getEulerYaw();
            }

            public Builder setEulerYaw(int value) {
                copyOnWrite();
                instance.setEulerYaw(value);
                return this;
            }

            public Builder clearEulerYaw() {
                copyOnWrite();
                instance.clearEulerYaw();
                return this;
            }

            @Override
            public int getSensorStabilityState() {
                return instance.getSensorStabilityState();
            }

            public Builder setSensorStabilityState(int value) {
                copyOnWrite();
                instance.setSensorStabilityState(value);
                return this;
            }

            public Builder clearSensorStabilityState() {
                copyOnWrite();
                instance.clearSensorStabilityState();
                return this;
            }

            @Override
            public int getUserActivityState() {
                return instance.getUserActivityState();
            }

            public Builder setUserActivityState(int value) {
                copyOnWrite();
                instance.setUserActivityState(value);
                return this;
            }

            /**
             * Resets to 0, which writeTo leaves off the wire.
             */
            public Builder clearUserActivityState() {
                copyOnWrite();
                instance.clearUserActivityState();
                return this;
            }
        }

        /**
         * The runtime's single entry for creating, freezing, merging, parsing and returning the
         * default and parser of Location.
         */
        @SuppressWarnings("unchecked")
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh all-zero Location used by parsing and copyOnWrite.
                    return new Location();
                }
                case IS_INITIALIZED: {
                    // Non-null means initialized; Location has no required fields.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Location has only scalar fields, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Location other = (Location) arg1;
                    // For a merge, each of the fourteen fields from other overrides this one only
                    // when it is nonzero, so merging can never set a field back to 0. For example,
                    // speed_ 12 merged with other.speed_ 0 stays 12.
                    longitude_ = visitor.visitInt(longitude_ != 0, longitude_,
                            other.longitude_ != 0, other.longitude_);
                    latitude_ = visitor.visitInt(latitude_ != 0, latitude_,
                            other.latitude_ != 0, other.latitude_);
                    gpsTime_ = visitor.visitLong(gpsTime_ != 0L, gpsTime_,
                            other.gpsTime_ != 0L, other.gpsTime_);
                    direction_ = visitor.visitInt(direction_ != 0, direction_,
                            other.direction_ != 0, other.direction_);
                    speed_ = visitor.visitInt(speed_ != 0, speed_,
                            other.speed_ != 0, other.speed_);
                    altitude_ = visitor.visitInt(altitude_ != 0, altitude_,
                            other.altitude_ != 0, other.altitude_);
                    accuracy_ = visitor.visitInt(accuracy_ != 0, accuracy_,
                            other.accuracy_ != 0, other.accuracy_);
                    provider_ = visitor.visitInt(provider_ != 0, provider_,
                            other.provider_ != 0, other.provider_);
                    deviceBearing_ = visitor.visitInt(deviceBearing_ != 0, deviceBearing_,
                            other.deviceBearing_ != 0, other.deviceBearing_);
                    eulerRoll_ = visitor.visitInt(eulerRoll_ != 0, eulerRoll_,
                            other.eulerRoll_ != 0, other.eulerRoll_);
                    eulerPitch_ = visitor.visitInt(eulerPitch_ != 0, eulerPitch_,
                            other.eulerPitch_ != 0, other.eulerPitch_);
                    eulerYaw_ = visitor.visitInt(eulerYaw_ != 0, eulerYaw_,
                            other.eulerYaw_ != 0, other.eulerYaw_);
                    sensorStabilityState_ = visitor.visitInt(sensorStabilityState_ != 0, sensorStabilityState_,
                            other.sensorStabilityState_ != 0, other.sensorStabilityState_);
                    userActivityState_ = visitor.visitInt(userActivityState_ != 0, userActivityState_,
                            other.userActivityState_ != 0, other.userActivityState_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Merges into this instance; a field seen twice keeps the last value read.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1. readSInt32 undoes zigzag; reading it with
                                // readInt32 would give 5 for a longitude of -3.
                                case 8: {
                                    longitude_ = input.readSInt32();
                                    break;
                                }
                                // Tag 16 is field 2, also zigzag-decoded.
                                case 16: {
                                    latitude_ = input.readSInt32();
                                    break;
                                }
                                // Tag 24 is field 3. readUInt64 fills a signed long, so values
                                // above Long.MAX_VALUE appear negative.
                                case 24: {
                                    gpsTime_ = input.readUInt64();
                                    break;
                                }
                                // Tag 32 is field 4. readUInt32 returns an int, so values above
                                // Integer.MAX_VALUE appear negative.
                                case 32: {
                                    direction_ = input.readUInt32();
                                    break;
                                }
                                case 40: {
                                    speed_ = input.readUInt32();
                                    break;
                                }
                                // Tag 88 is field 11, plain int32; ten-byte negatives decode back
                                // to the original int.
                                case 88: {
                                    altitude_ = input.readInt32();
                                    break;
                                }
                                case 96: {
                                    accuracy_ = input.readUInt32();
                                    break;
                                }
                                case 104: {
                                    provider_ = input.readUInt32();
                                    break;
                                }
                                case 112: {
                                    deviceBearing_ = input.readInt32();
                                    break;
                                }
                                case 120: {
                                    eulerRoll_ = input.readInt32();
                                    break;
                                }
                                // Tag 128 arrives as two bytes on the wire, but readTag returns
                                // the whole varint as one int, so the case value is 128.
                                case 128: {
                                    eulerPitch_ = input.readInt32();
                                    break;
                                }
                                case 136: {
                                    eulerYaw_ = input.readInt32();
                                    break;
                                }
                                case 144: {
                                    sensorStabilityState_ = input.readInt32();
                                    break;
                                }
                                case 152: {
                                    userActivityState_ = input.readInt32();
                                    break;
                                }
                                // Tags this type does not know are skipped and dropped, including
                                // known numbers sent with a different wire type.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The error is wrapped unchecked with the partly read Location
                            // attached, since dynamicMethod declares no checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other IO failures are recast as InvalidProtocolBufferException with
                            // the same message.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through
                }
                // Also the fall-through target after a stream merge; the parsed values stay in
                // this instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the class, with PARSER volatile so the built
                    // parser is visible to every thread.
                    if (PARSER == null) {
                        synchronized (Location.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Any other request is rejected.
            throw new UnsupportedOperationException();
        }


        /**
         * The shared frozen all-zero Location.
         */
        private static final Location DEFAULT_INSTANCE;

        static {
            // Frozen immediately after creation, so it can be shared by all builders and parses.
            DEFAULT_INSTANCE = new Location();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Location getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created lazily on the first GET_PARSER request.
         */
        private static volatile Parser<Location> PARSER;

        public static Parser<Location> parser() {
            // Goes through GET_PARSER and returns the single cached parser.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Protobuf enum {@code Coord}
     */
    @Keep
    public enum Coord implements Internal.EnumLite {
        /**
         * <code>unknown = 0;</code>
         */
        unknown(0),
        /**
         * <code>wgs84 = 1;</code>
         */
        wgs84(1),
        /**
         * <code>gcj02 = 2;</code>
         */
        gcj02(2),
        /**
         * <code>bd09 = 3;</code>
         */
        bd09(3),
        /**
         * <code>bd09mc = 4;</code>
         */
        bd09mc(4),
        /**
         * Stands for any stored number outside 0..4. Its -1 is never written, because getNumber
         * refuses it and GPSData writes the raw number instead.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>unknown = 0;</code>
         */
        public static final int unknown_VALUE = 0;
        /**
         * <code>wgs84 = 1;</code>
         */
        public static final int wgs84_VALUE = 1;
        /**
         * <code>gcj02 = 2;</code>
         */
        public static final int gcj02_VALUE = 2;
        /**
         * <code>bd09 = 3;</code>
         */
        public static final int bd09_VALUE = 3;
        /**
         * <code>bd09mc = 4;</code>
         */
        public static final int bd09mc_VALUE = 4;


        public final int getNumber() {
            // Asking UNRECOGNIZED for its number throws IllegalArgumentException. This is why
            // GPSData.setCoord cannot store it, while setCoordValue keeps raw numbers.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Coord valueOf(int value) {
            // Same result as forNumber, including null for numbers without a constant.
            return forNumber(value);
        }

        /**
         * Maps 0 to 4 to their constants and returns null otherwise; for example 3 gives bd09 and
         * 9 gives null. It never returns UNRECOGNIZED, so callers such as getCoord turn null into
         * it themselves.
         */
        public static Coord forNumber(int value) {
            switch (value) {
                case 0:
                    return unknown;
                case 1:
                    return wgs84;
                case 2:
                    return gcj02;
                case 3:
                    return bd09;
                case 4:
                    return bd09mc;
                default:
                    return null;
            }
        }

        /**
         * Lets runtime code look constants up by number; the lookup has the same result as
         * forNumber.
         */
        public static Internal.EnumLiteMap<Coord>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * A single shared lookup object, created once with the enum class, that delegates to
         * forNumber.
         */
        private static final Internal.EnumLiteMap<
                Coord> internalValueMap =
                new Internal.EnumLiteMap<Coord>() {
                    @Override
                    public Coord findValueByNumber(int number) {
                        return Coord.forNumber(number);
                    }
                };

        /**
         * The number written to the wire; UNRECOGNIZED holds -1, but getNumber refuses to return
         * it.
         */
        private final int value;

        Coord(int value) {
            this.value = value;
        }
    }


}
