/*
 * Holds up to four optional edit sub-requests as one Thrift struct and moves them to and from a
 * Thrift protocol. A field counts as present exactly when its reference is non-null, and the
 * accessors, equals, hashCode, compareTo and both encoding schemes all read presence that way, so
 * there is no separate flag to keep in step. read and write pick a scheme by the protocol's scheme
 * class. The standard scheme tags each present field with its id, while the tuple scheme sends a
 * four-bit presence mask and then the present fields in id order. Java serialization reuses the
 * same path through the compact protocol.
 */
package com.ixvetro.app.thrift.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implements TBase so Thrift protocols and helpers such as TBaseHelper can read, write and compare
 * it generically. Java serialization goes through the private writeObject and readObject below
 * instead of default field serialization.
 */
public class EditBobleRequest implements TBase<EditBobleRequest, EditBobleRequest._Fields>, Serializable, Cloneable {
    /**
     * Descriptor passed to writeStructBegin by the standard scheme.
     */
    private static final TStruct STRUCT_DESC = new TStruct("EditBobleRequest");

    /**
     * Each descriptor pairs a field name with type STRUCT and an id from 1 to 4. These ids must
     * match the case labels in the standard read and the constants in _Fields, or a field written
     * by one side lands in the wrong place or is skipped by the other.
     */
    private static final TField EDIT_CATEGORY_REQUEST_FIELD_DESC = new TField("editCategoryRequest", TType.STRUCT, (short) 1);
    private static final TField EDIT_PICTURE_REQUEST_FIELD_DESC = new TField("editPictureRequest", TType.STRUCT, (short) 2);
    private static final TField EDIT_DESCRIPTION_REQUEST_FIELD_DESC = new TField("editDescriptionRequest", TType.STRUCT, (short) 3);
    private static final TField EDIT_LOCATION_REQUEST_FIELD_DESC = new TField("editLocationRequest", TType.STRUCT, (short) 4);

    /**
     * Maps a protocol's scheme class to the factory for the matching reader and writer. Only these
     * two scheme classes are registered, so read and write work only with protocols whose
     * getScheme() returns one of them.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();

    static {
        schemes.put(StandardScheme.class, new EditBobleRequestStandardSchemeFactory());
        schemes.put(TupleScheme.class, new EditBobleRequestTupleSchemeFactory());
    }

    /**
     * Public fields, each null when absent. Code may assign them directly without the setters, and
     * presence still follows the reference.
     */
    public EditBobleCategoryRequest editCategoryRequest;
    public EditBoblePictureRequest editPictureRequest;
    public EditBobleDescriptionRequest editDescriptionRequest;
    public EditBobleLocationRequest editLocationRequest;

    /**
     * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
     */
    public enum _Fields implements TFieldIdEnum {
        /**
         * Thrift ids 1 to 4 in declaration order; the tuple scheme's bit positions 0 to 3 follow
         * this same order.
         */
        EDIT_CATEGORY_REQUEST((short) 1, "editCategoryRequest"),
        EDIT_PICTURE_REQUEST((short) 2, "editPictureRequest"),
        EDIT_DESCRIPTION_REQUEST((short) 3, "editDescriptionRequest"),
        EDIT_LOCATION_REQUEST((short) 4, "editLocationRequest");

        /**
         * Filled once from every constant in the static block below, so findByName is a single
         * hash lookup; an unknown or null name returns null.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            _thriftId = thriftId;
            _fieldName = fieldName;
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Any id outside 1 to 4, including 0 or a negative value, yields null, which lets
            // callers such as fieldForId pass over unknown fields.
            switch (fieldId) {
                case 1:
                    return EDIT_CATEGORY_REQUEST;
                case 2:
                    return EDIT_PICTURE_REQUEST;
                case 3:
                    return EDIT_DESCRIPTION_REQUEST;
                case 4:
                    return EDIT_LOCATION_REQUEST;
                default:
                    return null;
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception if it is not found.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Example: id 7 matches no constant, so this throws IllegalArgumentException with the
            // message "Field 7 doesn't exist!".
            _Fields fields = findByThriftId(fieldId);
            if (fields == null)
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /**
         * Find the _Fields constant that matches name, or null if its not found.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        public short getThriftFieldId() {
            return _thriftId;
        }

        public String getFieldName() {
            return _fieldName;
        }
    }

    /**
     * Per-field name, requirement and struct class, read-only once the class is loaded.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // All four fields use the DEFAULT requirement, so none is required on read and validate
        // never rejects a missing one.
        tmpMap.put(_Fields.EDIT_CATEGORY_REQUEST, new FieldMetaData("editCategoryRequest", TFieldRequirementType.DEFAULT,
                new StructMetaData(TType.STRUCT, EditBobleCategoryRequest.class)));
        tmpMap.put(_Fields.EDIT_PICTURE_REQUEST, new FieldMetaData("editPictureRequest", TFieldRequirementType.DEFAULT,
                new StructMetaData(TType.STRUCT, EditBoblePictureRequest.class)));
        tmpMap.put(_Fields.EDIT_DESCRIPTION_REQUEST, new FieldMetaData("editDescriptionRequest", TFieldRequirementType.DEFAULT,
                new StructMetaData(TType.STRUCT, EditBobleDescriptionRequest.class)));
        tmpMap.put(_Fields.EDIT_LOCATION_REQUEST, new FieldMetaData("editLocationRequest", TFieldRequirementType.DEFAULT,
                new StructMetaData(TType.STRUCT, EditBobleLocationRequest.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map in FieldMetaData's shared registry under this class, so generic code
        // can look up this struct's metadata without holding an instance.
        FieldMetaData.addStructMetaDataMap(EditBobleRequest.class, metaDataMap);
    }

    /**
     * Leaves all four fields null. Such an empty request passes validate and encodes as a bare
     * stop field in the standard scheme, or as a mask with no bits set in the tuple scheme.
     */
    public EditBobleRequest() {
    }

    /**
     * Stores the given references without copying them, so the caller and this object share the
     * sub-request instances. A null argument leaves that field absent.
     */
    public EditBobleRequest(
            EditBobleCategoryRequest editCategoryRequest,
            EditBoblePictureRequest editPictureRequest,
            EditBobleDescriptionRequest editDescriptionRequest,
            EditBobleLocationRequest editLocationRequest) {
        this();
        this.editCategoryRequest = editCategoryRequest;
        this.editPictureRequest = editPictureRequest;
        this.editDescriptionRequest = editDescriptionRequest;
        this.editLocationRequest = editLocationRequest;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public EditBobleRequest(EditBobleRequest other) {
        // Each present field gets a new instance from that type's copy constructor, and absent
        // fields stay null. A null other throws NullPointerException at the first isSet call.
        if (other.isSetEditCategoryRequest()) {
            this.editCategoryRequest = new EditBobleCategoryRequest(other.editCategoryRequest);
        }
        if (other.isSetEditPictureRequest()) {
            this.editPictureRequest = new EditBoblePictureRequest(other.editPictureRequest);
        }
        if (other.isSetEditDescriptionRequest()) {
            this.editDescriptionRequest = new EditBobleDescriptionRequest(other.editDescriptionRequest);
        }
        if (other.isSetEditLocationRequest()) {
            this.editLocationRequest = new EditBobleLocationRequest(other.editLocationRequest);
        }
    }

    public EditBobleRequest deepCopy() {
        return new EditBobleRequest(this);
    }

    @Override
    public void clear() {
        // Returns the object to the no-arg constructor's state. Because presence is the reference
        // itself, nulling each field is the whole reset.
        this.editCategoryRequest = null;
        this.editPictureRequest = null;
        this.editDescriptionRequest = null;
        this.editLocationRequest = null;
    }

    public EditBobleCategoryRequest getEditCategoryRequest() {
        return this.editCategoryRequest;
    }

    /**
     * Returns this so calls can be chained. For example, new
     * EditBobleRequest().setEditCategoryRequest(c).setEditLocationRequest(l) leaves picture and
     * description absent. Passing null is the same as calling unsetEditCategoryRequest.
     */
    public EditBobleRequest setEditCategoryRequest(EditBobleCategoryRequest editCategoryRequest) {
        this.editCategoryRequest = editCategoryRequest;
        return this;
    }

    public void unsetEditCategoryRequest() {
        this.editCategoryRequest = null;
    }

    /**
     * Returns true if field editCategoryRequest is set (has been assigned a value) and false otherwise
     */
    public boolean isSetEditCategoryRequest() {
        return this.editCategoryRequest != null;
    }

    /**
     * Only false has an effect, clearing the field. True does nothing, because a field becomes set
     * only when a non-null value is assigned. The read paths call this with true right after
     * assigning.
     */
    public void setEditCategoryRequestIsSet(boolean value) {
        if (!value) {
            this.editCategoryRequest = null;
        }
    }

    public EditBoblePictureRequest getEditPictureRequest() {
        return this.editPictureRequest;
    }

    public EditBobleRequest setEditPictureRequest(EditBoblePictureRequest editPictureRequest) {
        this.editPictureRequest = editPictureRequest;
        return this;
    }

    public void unsetEditPictureRequest() {
        this.editPictureRequest = null;
    }

    /**
     * Returns true if field editPictureRequest is set (has been assigned a value) and false otherwise
     */
    public boolean isSetEditPictureRequest() {
        return this.editPictureRequest != null;
    }

    /**
     * Same rule as setEditCategoryRequestIsSet: false clears the field and true is ignored.
     */
    public void setEditPictureRequestIsSet(boolean value) {
        if (!value) {
            this.editPictureRequest = null;
        }
    }

    public EditBobleDescriptionRequest getEditDescriptionRequest() {
        return this.editDescriptionRequest;
    }

    public EditBobleRequest setEditDescriptionRequest(EditBobleDescriptionRequest editDescriptionRequest) {
        this.editDescriptionRequest = editDescriptionRequest;
        return this;
    }

    public void unsetEditDescriptionRequest() {
        this.editDescriptionRequest = null;
    }

    /**
     * Returns true if field editDescriptionRequest is set (has been assigned a value) and false otherwise
     */
    public boolean isSetEditDescriptionRequest() {
        return this.editDescriptionRequest != null;
    }

    /**
     * False clears the field; true is ignored.
     */
    public void setEditDescriptionRequestIsSet(boolean value) {
        if (!value) {
            this.editDescriptionRequest = null;
        }
    }

    public EditBobleLocationRequest getEditLocationRequest() {
        return this.editLocationRequest;
    }

    public EditBobleRequest setEditLocationRequest(EditBobleLocationRequest editLocationRequest) {
        this.editLocationRequest = editLocationRequest;
        return this;
    }

    public void unsetEditLocationRequest() {
        this.editLocationRequest = null;
    }

    /**
     * Returns true if field editLocationRequest is set (has been assigned a value) and false otherwise
     */
    public boolean isSetEditLocationRequest() {
        return this.editLocationRequest != null;
    }

    /**
     * False clears the field; true is ignored.
     */
    public void setEditLocationRequestIsSet(boolean value) {
        if (!value) {
            this.editLocationRequest = null;
        }
    }

    public void setFieldValue(_Fields field, Object value) {
        // Generic setter keyed by field. A null value unsets the field; anything else is cast to
        // that field's struct type, so a value of the wrong class throws ClassCastException. A
        // null field throws NullPointerException from the enum switch.
        switch (field) {
            case EDIT_CATEGORY_REQUEST:
                if (value == null) {
                    unsetEditCategoryRequest();
                } else {
                    setEditCategoryRequest((EditBobleCategoryRequest) value);
                }
                break;

            case EDIT_PICTURE_REQUEST:
                if (value == null) {
                    unsetEditPictureRequest();
                } else {
                    setEditPictureRequest((EditBoblePictureRequest) value);
                }
                break;

            case EDIT_DESCRIPTION_REQUEST:
                if (value == null) {
                    unsetEditDescriptionRequest();
                } else {
                    setEditDescriptionRequest((EditBobleDescriptionRequest) value);
                }
                break;

            case EDIT_LOCATION_REQUEST:
                if (value == null) {
                    unsetEditLocationRequest();
                } else {
                    setEditLocationRequest((EditBobleLocationRequest) value);
                }
                break;

        }
    }

    /**
     * Returns the raw reference, so an unset field comes back as null rather than raising an
     * exception.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case EDIT_CATEGORY_REQUEST:
                return getEditCategoryRequest();

            case EDIT_PICTURE_REQUEST:
                return getEditPictureRequest();

            case EDIT_DESCRIPTION_REQUEST:
                return getEditDescriptionRequest();

            case EDIT_LOCATION_REQUEST:
                return getEditLocationRequest();

        }
        // Reached only if a _Fields constant has no case above.
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        // A null field is rejected here with IllegalArgumentException, whereas getFieldValue and
        // setFieldValue fail inside the switch.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case EDIT_CATEGORY_REQUEST:
                return isSetEditCategoryRequest();
            case EDIT_PICTURE_REQUEST:
                return isSetEditPictureRequest();
            case EDIT_DESCRIPTION_REQUEST:
                return isSetEditDescriptionRequest();
            case EDIT_LOCATION_REQUEST:
                return isSetEditLocationRequest();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        // Objects of other types compare unequal; an instance of this class or a subclass goes to
        // the typed overload.
        if (that instanceof EditBobleRequest)
            return this.equals((EditBobleRequest) that);
        return false;
    }

    public boolean equals(EditBobleRequest that) {
        if (that == null)
            return false;

        // The true && prefix does not change the value. For each field, both absent counts as
        // equal, exactly one present returns false, and both present defers to the sub-request's
        // equals. Example: if this has a category and that does not, the next check returns false
        // before any equals call.
        boolean this_present_editCategoryRequest = true && this.isSetEditCategoryRequest();
        boolean that_present_editCategoryRequest = true && that.isSetEditCategoryRequest();
        if (this_present_editCategoryRequest || that_present_editCategoryRequest) {
            if (!(this_present_editCategoryRequest && that_present_editCategoryRequest))
                return false;
            if (!this.editCategoryRequest.equals(that.editCategoryRequest))
                return false;
        }

        boolean this_present_editPictureRequest = true && this.isSetEditPictureRequest();
        boolean that_present_editPictureRequest = true && that.isSetEditPictureRequest();
        if (this_present_editPictureRequest || that_present_editPictureRequest) {
            if (!(this_present_editPictureRequest && that_present_editPictureRequest))
                return false;
            if (!this.editPictureRequest.equals(that.editPictureRequest))
                return false;
        }

        boolean this_present_editDescriptionRequest = true && this.isSetEditDescriptionRequest();
        boolean that_present_editDescriptionRequest = true && that.isSetEditDescriptionRequest();
        if (this_present_editDescriptionRequest || that_present_editDescriptionRequest) {
            if (!(this_present_editDescriptionRequest && that_present_editDescriptionRequest))
                return false;
            if (!this.editDescriptionRequest.equals(that.editDescriptionRequest))
                return false;
        }

        boolean this_present_editLocationRequest = true && this.isSetEditLocationRequest();
        boolean that_present_editLocationRequest = true && that.isSetEditLocationRequest();
        if (this_present_editLocationRequest || that_present_editLocationRequest) {
            if (!(this_present_editLocationRequest && that_present_editLocationRequest))
                return false;
            if (!this.editLocationRequest.equals(that.editLocationRequest))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Appends each field's presence flag and then, only if present, its value, in id order.
        // This matches equals: fields absent on both sides add the same false flag, so equal
        // requests build the same sequence and get the same hash.
        HashCodeBuilder builder = new HashCodeBuilder();

        boolean present_editCategoryRequest = true && (isSetEditCategoryRequest());
        builder.append(present_editCategoryRequest);
        if (present_editCategoryRequest)
            builder.append(editCategoryRequest);

        boolean present_editPictureRequest = true && (isSetEditPictureRequest());
        builder.append(present_editPictureRequest);
        if (present_editPictureRequest)
            builder.append(editPictureRequest);

        boolean present_editDescriptionRequest = true && (isSetEditDescriptionRequest());
        builder.append(present_editDescriptionRequest);
        if (present_editDescriptionRequest)
            builder.append(editDescriptionRequest);

        boolean present_editLocationRequest = true && (isSetEditLocationRequest());
        builder.append(present_editLocationRequest);
        if (present_editLocationRequest)
            builder.append(editLocationRequest);

        return builder.toHashCode();
    }

    public int compareTo(EditBobleRequest other) {
        // Objects of different runtime classes are ordered by class name before any field is
        // looked at.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        EditBobleRequest typedOther = other;

        // Presence decides first. Boolean false sorts before true, so a request lacking the
        // category sorts before one that has it, whatever its other fields hold. Only when both
        // have it or both lack it are the values compared (if present), and the comparison then
        // moves to the next id.
        lastComparison = Boolean.valueOf(isSetEditCategoryRequest()).compareTo(typedOther.isSetEditCategoryRequest());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEditCategoryRequest()) {
            // Both sides are non-null here, because presence was equal and this side is set.
            lastComparison = TBaseHelper.compareTo(this.editCategoryRequest, typedOther.editCategoryRequest);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEditPictureRequest()).compareTo(typedOther.isSetEditPictureRequest());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEditPictureRequest()) {
            lastComparison = TBaseHelper.compareTo(this.editPictureRequest, typedOther.editPictureRequest);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEditDescriptionRequest()).compareTo(typedOther.isSetEditDescriptionRequest());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEditDescriptionRequest()) {
            lastComparison = TBaseHelper.compareTo(this.editDescriptionRequest, typedOther.editDescriptionRequest);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEditLocationRequest()).compareTo(typedOther.isSetEditLocationRequest());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEditLocationRequest()) {
            lastComparison = TBaseHelper.compareTo(this.editLocationRequest, typedOther.editLocationRequest);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // All four fields tie in both presence and value.
        return 0;
    }

    /**
     * Returns null for an unknown id instead of throwing.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // The factory builds a new scheme object on every call, so no reader state carries over
        // between reads.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        // Write goes through the same lookup, so the protocol's scheme decides the encoding.
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Always prints all four fields in id order, with absent ones shown as null. An empty
        // request gives EditBobleRequest(editCategoryRequest:null, editPictureRequest:null,
        // editDescriptionRequest:null, editLocationRequest:null). Since first is cleared before
        // each separator check, a comma follows every field except the last.
        StringBuilder sb = new StringBuilder("EditBobleRequest(");
        boolean first = true;

        sb.append("editCategoryRequest:");
        if (this.editCategoryRequest == null) {
            sb.append("null");
        } else {
            sb.append(this.editCategoryRequest);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("editPictureRequest:");
        if (this.editPictureRequest == null) {
            sb.append("null");
        } else {
            sb.append(this.editPictureRequest);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("editDescriptionRequest:");
        if (this.editDescriptionRequest == null) {
            sb.append("null");
        } else {
            sb.append(this.editDescriptionRequest);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("editLocationRequest:");
        if (this.editLocationRequest == null) {
            sb.append("null");
        } else {
            sb.append(this.editLocationRequest);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only the nested structs; this struct has no required fields of its own, so an empty
     * request passes. A TException from a sub-request's validate propagates unchanged.
     */
    public void validate() throws TException {
        // check for sub-struct validity
        if (editCategoryRequest != null) {
            editCategoryRequest.validate();
        }
        if (editPictureRequest != null) {
            editPictureRequest.validate();
        }
        if (editDescriptionRequest != null) {
            editDescriptionRequest.validate();
        }
        if (editLocationRequest != null) {
            editLocationRequest.validate();
        }
    }

    /**
     * Encodes with the compact Thrift protocol over the object stream instead of Java's default
     * field format. A TException is wrapped so the method keeps the IOException signature that
     * Java serialization expects.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Java deserialization runs no constructor of this class, so the fields start null and read
     * fills in only those present in the stream. The stream must hold compact-protocol data as
     * written by writeObject.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private static class EditBobleRequestStandardSchemeFactory implements SchemeFactory {
        public EditBobleRequestStandardScheme getScheme() {
            return new EditBobleRequestStandardScheme();
        }
    }

    private static class EditBobleRequestStandardScheme extends StandardScheme<EditBobleRequest> {

        /**
         * Reads field headers until the STOP marker. Each known id whose wire type is STRUCT gets
         * a new sub-request read in place, while unknown ids and mismatched types are skipped
         * whole. A repeated id overwrites the earlier value, and fields missing from the stream
         * keep whatever the target already held.
         */
        public void read(TProtocol iprot, EditBobleRequest struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1: // EDIT_CATEGORY_REQUEST
                        if (schemeField.type == TType.STRUCT) {
                            struct.editCategoryRequest = new EditBobleCategoryRequest();
                            struct.editCategoryRequest.read(iprot);
                            struct.setEditCategoryRequestIsSet(true);
                        } else {
                            // On a type mismatch the value is skipped rather than failing the
                            // read, leaving this field as it was.
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // EDIT_PICTURE_REQUEST
                        if (schemeField.type == TType.STRUCT) {
                            struct.editPictureRequest = new EditBoblePictureRequest();
                            struct.editPictureRequest.read(iprot);
                            struct.setEditPictureRequestIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // EDIT_DESCRIPTION_REQUEST
                        if (schemeField.type == TType.STRUCT) {
                            struct.editDescriptionRequest = new EditBobleDescriptionRequest();
                            struct.editDescriptionRequest.read(iprot);
                            struct.setEditDescriptionRequestIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4: // EDIT_LOCATION_REQUEST
                        if (schemeField.type == TType.STRUCT) {
                            struct.editLocationRequest = new EditBobleLocationRequest();
                            struct.editLocationRequest.read(iprot);
                            struct.setEditLocationRequestIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            // Validation runs only after the whole struct has been consumed, so a bad nested
            // struct fails the read once the stream is already past it.
            struct.validate();
        }

        public void write(TProtocol oprot, EditBobleRequest struct) throws TException {
            // Validates before writing any bytes, so a failing sub-request leaves the output
            // untouched.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // Absent fields are left out entirely rather than written as empty structs, so the
            // reader sees no header for them.
            if (struct.editCategoryRequest != null) {
                oprot.writeFieldBegin(EDIT_CATEGORY_REQUEST_FIELD_DESC);
                struct.editCategoryRequest.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.editPictureRequest != null) {
                oprot.writeFieldBegin(EDIT_PICTURE_REQUEST_FIELD_DESC);
                struct.editPictureRequest.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.editDescriptionRequest != null) {
                oprot.writeFieldBegin(EDIT_DESCRIPTION_REQUEST_FIELD_DESC);
                struct.editDescriptionRequest.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.editLocationRequest != null) {
                oprot.writeFieldBegin(EDIT_LOCATION_REQUEST_FIELD_DESC);
                struct.editLocationRequest.write(oprot);
                oprot.writeFieldEnd();
            }
            // The stop field ends the struct; the standard reader loops until it reads one.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    private static class EditBobleRequestTupleSchemeFactory implements SchemeFactory {
        public EditBobleRequestTupleScheme getScheme() {
            return new EditBobleRequestTupleScheme();
        }
    }

    private static class EditBobleRequestTupleScheme extends TupleScheme<EditBobleRequest> {

        @Override
        public void write(TProtocol prot, EditBobleRequest struct) throws TException {
            // Tuple encoding has no field headers, so both ends must agree on this exact layout.
            // The cast requires a TTupleProtocol.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit i marks field id i+1. Example: with only category and location set, bits 0 and 3
            // are set, and the category struct is followed directly by the location struct.
            BitSet optionals = new BitSet();
            if (struct.isSetEditCategoryRequest()) {
                optionals.set(0);
            }
            if (struct.isSetEditPictureRequest()) {
                optionals.set(1);
            }
            if (struct.isSetEditDescriptionRequest()) {
                optionals.set(2);
            }
            if (struct.isSetEditLocationRequest()) {
                optionals.set(3);
            }
            // Writes exactly four bits, the same width the reader asks for.
            oprot.writeBitSet(optionals, 4);
            // Values follow in the same id order as the bits, because the reader consumes them in
            // that order.
            if (struct.isSetEditCategoryRequest()) {
                struct.editCategoryRequest.write(oprot);
            }
            if (struct.isSetEditPictureRequest()) {
                struct.editPictureRequest.write(oprot);
            }
            if (struct.isSetEditDescriptionRequest()) {
                struct.editDescriptionRequest.write(oprot);
            }
            if (struct.isSetEditLocationRequest()) {
                struct.editLocationRequest.write(oprot);
            }
        }

        @Override
        public void read(TProtocol prot, EditBobleRequest struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads four bits, matching the writer. A cleared bit leaves its field untouched, so,
            // as with the standard scheme, a reused target keeps earlier values for fields absent
            // here. This path does not call validate.
            BitSet incoming = iprot.readBitSet(4);
            if (incoming.get(0)) {
                struct.editCategoryRequest = new EditBobleCategoryRequest();
                struct.editCategoryRequest.read(iprot);
                struct.setEditCategoryRequestIsSet(true);
            }
            if (incoming.get(1)) {
                struct.editPictureRequest = new EditBoblePictureRequest();
                struct.editPictureRequest.read(iprot);
                struct.setEditPictureRequestIsSet(true);
            }
            if (incoming.get(2)) {
                struct.editDescriptionRequest = new EditBobleDescriptionRequest();
                struct.editDescriptionRequest.read(iprot);
                struct.setEditDescriptionRequestIsSet(true);
            }
            if (incoming.get(3)) {
                struct.editLocationRequest = new EditBobleLocationRequest();
                struct.editLocationRequest.read(iprot);
                struct.setEditLocationRequestIsSet(true);
            }
        }
    }

}
