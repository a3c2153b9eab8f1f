/*
 * Holds seven optional string values and converts them to and from Thrift wire form, with a null
 * field meaning "unset" throughout. The read and write methods look up a scheme factory by the
 * protocol's scheme class and delegate to either a field-tagged standard scheme or a compact tuple
 * scheme, which both use the same field ids 1 to 7. Equality, hashing, ordering and copying all
 * follow the same presence-then-value rule per field, in id order. Java serialization is routed
 * through the Thrift compact protocol rather than default field serialization.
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
import org.apache.thrift.meta_data.FieldValueMetaData;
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
 * Struct of seven String fields whose presence is tracked only by non-null values, with no
 * separate isset bitmap, so assigning a public field directly is equivalent to calling its setter.
 */
public class SetNotifsPrefsRequest implements
		TBase<SetNotifsPrefsRequest, SetNotifsPrefsRequest._Fields>,
		Serializable, Cloneable {
	/**
	 * Struct descriptor written by the standard scheme at the start of each encoded struct.
	 */
	private static final TStruct STRUCT_DESC = new TStruct(
			"SetNotifsPrefsRequest");
	/**
	 * Each field descriptor pairs a name with wire type STRING and a numeric id; readers match
	 * incoming fields by this id, so ids must stay in step with the _Fields constants and the read
	 * switch cases.
	 */
	private static final TField PUSH_LIKED_FIELD_DESC = new TField("pushLiked",
			TType.STRING, (short) 1);
	private static final TField PUSH_NEW_FOLLOWER_FIELD_DESC = new TField(
			"pushNewFollower", TType.STRING, (short) 2);
	private static final TField MAIL_LIKED_FIELD_DESC = new TField("mailLiked",
			TType.STRING, (short) 3);
	private static final TField MAIL_NEW_FOLLOWER_FIELD_DESC = new TField(
			"mailNewFollower", TType.STRING, (short) 4);
	private static final TField MAIL_NEWSLETTER_FIELD_DESC = new TField(
			"mailNewsletter", TType.STRING, (short) 5);
	private static final TField PUSH_USER_TAG_FIELD_DESC = new TField(
			"pushUserTag", TType.STRING, (short) 6);
	private static final TField MAIL_USER_TAG_FIELD_DESC = new TField(
			"mailUserTag", TType.STRING, (short) 7);

	/**
	 * Maps a protocol's scheme class to the factory that builds the matching encoder; only the
	 * standard and tuple schemes are registered here, and read and write look up entries by the
	 * protocol's reported scheme.
	 */
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
	static {
		schemes.put(StandardScheme.class,
				new SetNotifsPrefsRequestStandardSchemeFactory());
		schemes.put(TupleScheme.class,
				new SetNotifsPrefsRequestTupleSchemeFactory());
	}

	/**
	 * Each of these seven public fields is unset when null; every isSet, equals, hashCode,
	 * compareTo and write path tests for null rather than for an empty string.
	 */
	public String pushLiked; 
	public String pushNewFollower; 
	public String mailLiked; 
	public String mailNewFollower; 
	public String mailNewsletter; 
	public String pushUserTag; 
	public String mailUserTag; 

	/**
	 * The set of fields this struct contains, along with convenience methods
	 * for finding and manipulating them.
	 */
	public enum _Fields implements TFieldIdEnum {
		/**
		 * Ids 1 to 7 here must match the field descriptors, the standard scheme's case labels, and
		 * the tuple scheme's bit positions, which are id minus one.
		 */
		PUSH_LIKED((short) 1, "pushLiked"), PUSH_NEW_FOLLOWER((short) 2,
				"pushNewFollower"), MAIL_LIKED((short) 3, "mailLiked"), MAIL_NEW_FOLLOWER(
				(short) 4, "mailNewFollower"), MAIL_NEWSLETTER((short) 5,
				"mailNewsletter"), PUSH_USER_TAG((short) 6, "pushUserTag"), MAIL_USER_TAG(
				(short) 7, "mailUserTag");

		/**
		 * Name-to-constant index filled once, in the static block below, from every constant of
		 * the enum.
		 */
		private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

		static {
			for (_Fields field : EnumSet.allOf(_Fields.class)) {
				byName.put(field.getFieldName(), field);
			}
		}

		/**
		 * Find the _Fields constant that matches fieldId, or null if its not
		 * found.
		 */
		public static _Fields findByThriftId(int fieldId) {
			// Plain switch on the numeric id; any id outside 1..7 yields null, which fieldForId
			// passes straight back to its caller.
			switch (fieldId) {
			case 1: // PUSH_LIKED
				return PUSH_LIKED;
			case 2: // PUSH_NEW_FOLLOWER
				return PUSH_NEW_FOLLOWER;
			case 3: // MAIL_LIKED
				return MAIL_LIKED;
			case 4: // MAIL_NEW_FOLLOWER
				return MAIL_NEW_FOLLOWER;
			case 5: // MAIL_NEWSLETTER
				return MAIL_NEWSLETTER;
			case 6: // PUSH_USER_TAG
				return PUSH_USER_TAG;
			case 7: // MAIL_USER_TAG
				return MAIL_USER_TAG;
			default:
				return null;
			}
		}

		/**
		 * Find the _Fields constant that matches fieldId, throwing an exception
		 * if it is not found.
		 */
		public static _Fields findByThriftIdOrThrow(int fieldId) {
			// Wraps findByThriftId so callers get an exception instead of null, e.g. id 8 throws
			// IllegalArgumentException with message "Field 8 doesn't exist!".
			_Fields fields = findByThriftId(fieldId);
			if (fields == null)
				throw new IllegalArgumentException("Field " + fieldId
						+ " doesn't exist!");
			return fields;
		}

		/**
		 * Find the _Fields constant that matches name, or null if its not
		 * found.
		 */
		public static _Fields findByName(String name) {
			// Lookup is exact and case-sensitive against the wire names, so "PushLiked" or an
			// unknown name returns null.
			return byName.get(name);
		}

		private final short _thriftId;
		private final String _fieldName;

		_Fields(short thriftId, String fieldName) {
			_thriftId = thriftId;
			_fieldName = fieldName;
		}

		@Override
		public short getThriftFieldId() {
			return _thriftId;
		}

		@Override
		public String getFieldName() {
			return _fieldName;
		}
	}

	/**
	 * Per-field metadata, all marked DEFAULT requirement and STRING type, exposed read-only and
	 * registered globally for this class so generic Thrift code can inspect it.
	 */
	public static final Map<_Fields, FieldMetaData> metaDataMap;
	static {
		Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(
				_Fields.class);
		tmpMap.put(_Fields.PUSH_LIKED, new FieldMetaData("pushLiked",
				TFieldRequirementType.DEFAULT, new FieldValueMetaData(
						TType.STRING)));
		tmpMap.put(_Fields.PUSH_NEW_FOLLOWER, new FieldMetaData(
				"pushNewFollower", TFieldRequirementType.DEFAULT,
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(_Fields.MAIL_LIKED, new FieldMetaData("mailLiked",
				TFieldRequirementType.DEFAULT, new FieldValueMetaData(
						TType.STRING)));
		tmpMap.put(_Fields.MAIL_NEW_FOLLOWER, new FieldMetaData(
				"mailNewFollower", TFieldRequirementType.DEFAULT,
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(_Fields.MAIL_NEWSLETTER, new FieldMetaData("mailNewsletter",
				TFieldRequirementType.DEFAULT, new FieldValueMetaData(
						TType.STRING)));
		tmpMap.put(_Fields.PUSH_USER_TAG, new FieldMetaData("pushUserTag",
				TFieldRequirementType.DEFAULT, new FieldValueMetaData(
						TType.STRING)));
		tmpMap.put(
				_Fields.MAIL_USER_TAG,
				new FieldMetaData("mailUserTag",
						TFieldRequirementType.DEFAULT, new FieldValueMetaData(
								TType.STRING)));
		// Wrapping in an unmodifiable view keeps callers from altering the shared metadata after
		// the class is initialised.
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(SetNotifsPrefsRequest.class,
				metaDataMap);
	}

	/**
	 * Leaves every field null, so a fresh instance has nothing set and writes an empty struct.
	 */
	public SetNotifsPrefsRequest() {
	}

	/**
	 * Passing null for any argument leaves that field unset, exactly as if it were never assigned.
	 */
	public SetNotifsPrefsRequest(String pushLiked, String pushNewFollower,
			String mailLiked, String mailNewFollower, String mailNewsletter,
			String pushUserTag, String mailUserTag) {
		this();
		this.pushLiked = pushLiked;
		this.pushNewFollower = pushNewFollower;
		this.mailLiked = mailLiked;
		this.mailNewFollower = mailNewFollower;
		this.mailNewsletter = mailNewsletter;
		this.pushUserTag = pushUserTag;
		this.mailUserTag = mailUserTag;
	}

	/**
	 * Performs a deep copy on <i>other</i>.
	 */
	public SetNotifsPrefsRequest(SetNotifsPrefsRequest other) {
		// Only set fields are carried over; since Strings are immutable, sharing the references
		// gives the same result as copying them.
		if (other.isSetPushLiked()) {
			this.pushLiked = other.pushLiked;
		}
		if (other.isSetPushNewFollower()) {
			this.pushNewFollower = other.pushNewFollower;
		}
		if (other.isSetMailLiked()) {
			this.mailLiked = other.mailLiked;
		}
		if (other.isSetMailNewFollower()) {
			this.mailNewFollower = other.mailNewFollower;
		}
		if (other.isSetMailNewsletter()) {
			this.mailNewsletter = other.mailNewsletter;
		}
		if (other.isSetPushUserTag()) {
			this.pushUserTag = other.pushUserTag;
		}
		if (other.isSetMailUserTag()) {
			this.mailUserTag = other.mailUserTag;
		}
	}

	/**
	 * Returns an independent instance via the copy constructor; later setter calls on either
	 * object do not affect the other.
	 */
	public SetNotifsPrefsRequest deepCopy() {
		return new SetNotifsPrefsRequest(this);
	}

	@Override
	public void clear() {
		// Resets all seven fields to null, returning the instance to the unset state of the
		// no-argument constructor.
		this.pushLiked = null;
		this.pushNewFollower = null;
		this.mailLiked = null;
		this.mailNewFollower = null;
		this.mailNewsletter = null;
		this.pushUserTag = null;
		this.mailUserTag = null;
	}

	public String getPushLiked() {
		return this.pushLiked;
	}

	/**
	 * Returns this so calls can be chained; passing null has the same effect as unsetPushLiked.
	 */
	public SetNotifsPrefsRequest setPushLiked(String pushLiked) {
		this.pushLiked = pushLiked;
		return this;
	}

	public void unsetPushLiked() {
		this.pushLiked = null;
	}

	/** Returns true if field pushLiked is set (has been assigned a value) and false otherwise */
	public boolean isSetPushLiked() {
		return this.pushLiked != null;
	}

	/**
	 * Only false has an effect, clearing the field; true is a no-op because presence comes from
	 * the value itself, which is why the readers can call it after assigning.
	 */
	public void setPushLikedIsSet(boolean value) {
		if (!value) {
			this.pushLiked = null;
		}
	}

	public String getPushNewFollower() {
		return this.pushNewFollower;
	}

	public SetNotifsPrefsRequest setPushNewFollower(String pushNewFollower) {
		this.pushNewFollower = pushNewFollower;
		return this;
	}

	public void unsetPushNewFollower() {
		this.pushNewFollower = null;
	}

	/** Returns true if field pushNewFollower is set (has been assigned a value) and false otherwise */
	public boolean isSetPushNewFollower() {
		return this.pushNewFollower != null;
	}

	/**
	 * Same pattern as the other setXIsSet methods: false clears the field, true changes nothing.
	 */
	public void setPushNewFollowerIsSet(boolean value) {
		if (!value) {
			this.pushNewFollower = null;
		}
	}

	public String getMailLiked() {
		return this.mailLiked;
	}

	public SetNotifsPrefsRequest setMailLiked(String mailLiked) {
		this.mailLiked = mailLiked;
		return this;
	}

	public void unsetMailLiked() {
		this.mailLiked = null;
	}

	/** Returns true if field mailLiked is set (has been assigned a value) and false otherwise */
	public boolean isSetMailLiked() {
		return this.mailLiked != null;
	}

	public void setMailLikedIsSet(boolean value) {
		if (!value) {
			this.mailLiked = null;
		}
	}

	public String getMailNewFollower() {
		return this.mailNewFollower;
	}

	/**
	 * Chained setter like the others; a null argument unsets the field.
	 */
	public SetNotifsPrefsRequest setMailNewFollower(String mailNewFollower) {
		this.mailNewFollower = mailNewFollower;
		return this;
	}

	public void unsetMailNewFollower() {
		this.mailNewFollower = null;
	}

	/** Returns true if field mailNewFollower is set (has been assigned a value) and false otherwise */
	public boolean isSetMailNewFollower() {
		return this.mailNewFollower != null;
	}

	public void setMailNewFollowerIsSet(boolean value) {
		if (!value) {
			this.mailNewFollower = null;
		}
	}

	public String getMailNewsletter() {
		return this.mailNewsletter;
	}

	public SetNotifsPrefsRequest setMailNewsletter(String mailNewsletter) {
		this.mailNewsletter = mailNewsletter;
		return this;
	}

	public void unsetMailNewsletter() {
		this.mailNewsletter = null;
	}

	/** Returns true if field mailNewsletter is set (has been assigned a value) and false otherwise */
	public boolean isSetMailNewsletter() {
		return this.mailNewsletter != null;
	}

	public void setMailNewsletterIsSet(boolean value) {
		if (!value) {
			this.mailNewsletter = null;
		}
	}

	public String getPushUserTag() {
		return this.pushUserTag;
	}

	public SetNotifsPrefsRequest setPushUserTag(String pushUserTag) {
		this.pushUserTag = pushUserTag;
		return this;
	}

	public void unsetPushUserTag() {
		this.pushUserTag = null;
	}

	/** Returns true if field pushUserTag is set (has been assigned a value) and false otherwise */
	public boolean isSetPushUserTag() {
		return this.pushUserTag != null;
	}

	/**
	 * As with each field, presence cannot be forced on without a value, so true leaves a null
	 * field unset.
	 */
	public void setPushUserTagIsSet(boolean value) {
		if (!value) {
			this.pushUserTag = null;
		}
	}

	public String getMailUserTag() {
		return this.mailUserTag;
	}

	public SetNotifsPrefsRequest setMailUserTag(String mailUserTag) {
		this.mailUserTag = mailUserTag;
		return this;
	}

	public void unsetMailUserTag() {
		this.mailUserTag = null;
	}

	/** Returns true if field mailUserTag is set (has been assigned a value) and false otherwise */
	public boolean isSetMailUserTag() {
		return this.mailUserTag != null;
	}

	public void setMailUserTagIsSet(boolean value) {
		if (!value) {
			this.mailUserTag = null;
		}
	}

	/**
	 * Generic setter keyed by field constant: null unsets, any other value is cast to String, so
	 * passing a non-String throws ClassCastException; a null field makes the enum switch throw
	 * NullPointerException.
	 */
	public void setFieldValue(_Fields field, Object value) {
		switch (field) {
		case PUSH_LIKED:
			if (value == null) {
				unsetPushLiked();
			} else {
				setPushLiked((String) value);
			}
			break;

		case PUSH_NEW_FOLLOWER:
			if (value == null) {
				unsetPushNewFollower();
			} else {
				setPushNewFollower((String) value);
			}
			break;

		case MAIL_LIKED:
			if (value == null) {
				unsetMailLiked();
			} else {
				setMailLiked((String) value);
			}
			break;

		case MAIL_NEW_FOLLOWER:
			if (value == null) {
				unsetMailNewFollower();
			} else {
				setMailNewFollower((String) value);
			}
			break;

		case MAIL_NEWSLETTER:
			if (value == null) {
				unsetMailNewsletter();
			} else {
				setMailNewsletter((String) value);
			}
			break;

		case PUSH_USER_TAG:
			if (value == null) {
				unsetPushUserTag();
			} else {
				setPushUserTag((String) value);
			}
			break;

		case MAIL_USER_TAG:
			if (value == null) {
				unsetMailUserTag();
			} else {
				setMailUserTag((String) value);
			}
			break;

		}
	}

	/**
	 * Returns the raw value, so an unset field yields null; the trailing exception is only reached
	 * if a constant has no case, and a null field throws NullPointerException at the switch.
	 */
	public Object getFieldValue(_Fields field) {
		switch (field) {
		case PUSH_LIKED:
			return getPushLiked();

		case PUSH_NEW_FOLLOWER:
			return getPushNewFollower();

		case MAIL_LIKED:
			return getMailLiked();

		case MAIL_NEW_FOLLOWER:
			return getMailNewFollower();

		case MAIL_NEWSLETTER:
			return getMailNewsletter();

		case PUSH_USER_TAG:
			return getPushUserTag();

		case MAIL_USER_TAG:
			return getMailUserTag();

		}
		throw new IllegalStateException();
	}

	/**
	 * Returns true if field corresponding to fieldID is set (has been assigned
	 * a value) and false otherwise
	 */
	public boolean isSet(_Fields field) {
		// Unlike getFieldValue, a null field is rejected explicitly with IllegalArgumentException
		// before the switch.
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
		case PUSH_LIKED:
			return isSetPushLiked();
		case PUSH_NEW_FOLLOWER:
			return isSetPushNewFollower();
		case MAIL_LIKED:
			return isSetMailLiked();
		case MAIL_NEW_FOLLOWER:
			return isSetMailNewFollower();
		case MAIL_NEWSLETTER:
			return isSetMailNewsletter();
		case PUSH_USER_TAG:
			return isSetPushUserTag();
		case MAIL_USER_TAG:
			return isSetMailUserTag();
		}
		throw new IllegalStateException();
	}

	@Override
	public boolean equals(Object that) {
		// Delegates to the typed overload only for instances of this class; any other type or null
		// compares unequal.
		if (that == null)
			return false;
		if (that instanceof SetNotifsPrefsRequest)
			return this.equals((SetNotifsPrefsRequest) that);
		return false;
	}

	public boolean equals(SetNotifsPrefsRequest that) {
		if (that == null)
			return false;

		// For each field: both unset counts as a match, one set and one unset returns false, and
		// both set compares with String.equals; e.g. "a" vs unset is false, unset vs unset passes
		// on.
		boolean this_present_pushLiked = true && this.isSetPushLiked();
		boolean that_present_pushLiked = true && that.isSetPushLiked();
		if (this_present_pushLiked || that_present_pushLiked) {
			if (!(this_present_pushLiked && that_present_pushLiked))
				return false;
			if (!this.pushLiked.equals(that.pushLiked))
				return false;
		}

		boolean this_present_pushNewFollower = true && this.isSetPushNewFollower();
		boolean that_present_pushNewFollower = true && that.isSetPushNewFollower();
		if (this_present_pushNewFollower || that_present_pushNewFollower) {
			if (!(this_present_pushNewFollower && that_present_pushNewFollower))
				return false;
			if (!this.pushNewFollower.equals(that.pushNewFollower))
				return false;
		}

		boolean this_present_mailLiked = true && this.isSetMailLiked();
		boolean that_present_mailLiked = true && that.isSetMailLiked();
		if (this_present_mailLiked || that_present_mailLiked) {
			if (!(this_present_mailLiked && that_present_mailLiked))
				return false;
			if (!this.mailLiked.equals(that.mailLiked))
				return false;
		}

		boolean this_present_mailNewFollower = true && this.isSetMailNewFollower();
		boolean that_present_mailNewFollower = true && that.isSetMailNewFollower();
		if (this_present_mailNewFollower || that_present_mailNewFollower) {
			if (!(this_present_mailNewFollower && that_present_mailNewFollower))
				return false;
			if (!this.mailNewFollower.equals(that.mailNewFollower))
				return false;
		}

		boolean this_present_mailNewsletter = true && this.isSetMailNewsletter();
		boolean that_present_mailNewsletter = true && that.isSetMailNewsletter();
		if (this_present_mailNewsletter || that_present_mailNewsletter) {
			if (!(this_present_mailNewsletter && that_present_mailNewsletter))
				return false;
			if (!this.mailNewsletter.equals(that.mailNewsletter))
				return false;
		}

		boolean this_present_pushUserTag = true && this.isSetPushUserTag();
		boolean that_present_pushUserTag = true && that.isSetPushUserTag();
		if (this_present_pushUserTag || that_present_pushUserTag) {
			if (!(this_present_pushUserTag && that_present_pushUserTag))
				return false;
			if (!this.pushUserTag.equals(that.pushUserTag))
				return false;
		}

		boolean this_present_mailUserTag = true && this.isSetMailUserTag();
		boolean that_present_mailUserTag = true && that.isSetMailUserTag();
		if (this_present_mailUserTag || that_present_mailUserTag) {
			if (!(this_present_mailUserTag && that_present_mailUserTag))
				return false;
			if (!this.mailUserTag.equals(that.mailUserTag))
				return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Appending the presence flag before the value keeps hashing consistent with equals, which
		// treats unset and set fields as different.
		HashCodeBuilder builder = new HashCodeBuilder();

		boolean present_pushLiked = true && (isSetPushLiked());
		builder.append(present_pushLiked);
		if (present_pushLiked)
			builder.append(pushLiked);

		boolean present_pushNewFollower = true && (isSetPushNewFollower());
		builder.append(present_pushNewFollower);
		if (present_pushNewFollower)
			builder.append(pushNewFollower);

		boolean present_mailLiked = true && (isSetMailLiked());
		builder.append(present_mailLiked);
		if (present_mailLiked)
			builder.append(mailLiked);

		boolean present_mailNewFollower = true && (isSetMailNewFollower());
		builder.append(present_mailNewFollower);
		if (present_mailNewFollower)
			builder.append(mailNewFollower);

		boolean present_mailNewsletter = true && (isSetMailNewsletter());
		builder.append(present_mailNewsletter);
		if (present_mailNewsletter)
			builder.append(mailNewsletter);

		boolean present_pushUserTag = true && (isSetPushUserTag());
		builder.append(present_pushUserTag);
		if (present_pushUserTag)
			builder.append(pushUserTag);

		boolean present_mailUserTag = true && (isSetMailUserTag());
		builder.append(present_mailUserTag);
		if (present_mailUserTag)
			builder.append(mailUserTag);

		return builder.toHashCode();
	}

	/**
	 * Orders first by class name when classes differ, then field by field in id order, returning
	 * at the first difference.
	 */
	public int compareTo(SetNotifsPrefsRequest other) {
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;
		SetNotifsPrefsRequest typedOther = other;

		// Boolean ordering puts unset before set, e.g. this.pushLiked null and other's set gives
		// false compared with true, a negative result, before any string is examined.
		lastComparison = Boolean.valueOf(isSetPushLiked()).compareTo(
				typedOther.isSetPushLiked());
		if (lastComparison != 0) {
			return lastComparison;
		}
		// Values are compared only when both are set, since the presence check above already
		// returned if they differ.
		if (isSetPushLiked()) {
			lastComparison = TBaseHelper.compareTo(this.pushLiked,
					typedOther.pushLiked);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetPushNewFollower()).compareTo(
				typedOther.isSetPushNewFollower());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetPushNewFollower()) {
			lastComparison = TBaseHelper.compareTo(this.pushNewFollower,
					typedOther.pushNewFollower);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetMailLiked()).compareTo(
				typedOther.isSetMailLiked());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetMailLiked()) {
			lastComparison = TBaseHelper.compareTo(this.mailLiked,
					typedOther.mailLiked);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetMailNewFollower()).compareTo(
				typedOther.isSetMailNewFollower());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetMailNewFollower()) {
			lastComparison = TBaseHelper.compareTo(this.mailNewFollower,
					typedOther.mailNewFollower);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetMailNewsletter()).compareTo(
				typedOther.isSetMailNewsletter());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetMailNewsletter()) {
			lastComparison = TBaseHelper.compareTo(this.mailNewsletter,
					typedOther.mailNewsletter);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetPushUserTag()).compareTo(
				typedOther.isSetPushUserTag());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetPushUserTag()) {
			lastComparison = TBaseHelper.compareTo(this.pushUserTag,
					typedOther.pushUserTag);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetMailUserTag()).compareTo(
				typedOther.isSetMailUserTag());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetMailUserTag()) {
			lastComparison = TBaseHelper.compareTo(this.mailUserTag,
					typedOther.mailUserTag);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	/**
	 * Returns null for unknown ids instead of throwing, matching findByThriftId.
	 */
	public _Fields fieldForId(int fieldId) {
		return _Fields.findByThriftId(fieldId);
	}

	public void read(TProtocol iprot) throws TException {
		// Selects the encoder by the protocol's scheme class, so the same struct can be read by
		// standard-style and tuple-style protocols.
		schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
	}

	public void write(TProtocol oprot) throws TException {
		// Mirror of read: the protocol's scheme decides whether field tags or a presence bitset
		// are written.
		schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
	}

	/**
	 * Lists all seven fields in id order, printing "null" for unset ones, e.g.
	 * "SetNotifsPrefsRequest(pushLiked:a, pushNewFollower:null, ...)".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("SetNotifsPrefsRequest(");
		boolean first = true;

		sb.append("pushLiked:");
		if (this.pushLiked == null) {
			sb.append("null");
		} else {
			sb.append(this.pushLiked);
		}
		// The first flag only controls separators; once cleared, every later field is preceded by
		// ", ".
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("pushNewFollower:");
		if (this.pushNewFollower == null) {
			sb.append("null");
		} else {
			sb.append(this.pushNewFollower);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("mailLiked:");
		if (this.mailLiked == null) {
			sb.append("null");
		} else {
			sb.append(this.mailLiked);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("mailNewFollower:");
		if (this.mailNewFollower == null) {
			sb.append("null");
		} else {
			sb.append(this.mailNewFollower);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("mailNewsletter:");
		if (this.mailNewsletter == null) {
			sb.append("null");
		} else {
			sb.append(this.mailNewsletter);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("pushUserTag:");
		if (this.pushUserTag == null) {
			sb.append("null");
		} else {
			sb.append(this.pushUserTag);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("mailUserTag:");
		if (this.mailUserTag == null) {
			sb.append("null");
		} else {
			sb.append(this.mailUserTag);
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Has no checks, since no field is required; the standard scheme still calls it after reading
	 * and before writing.
	 */
	public void validate() throws TException {
	}

	/**
	 * writeObject -- For Java serialization
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Java serialization stores the compact-protocol encoding of the fields instead of default
		// object serialization; Thrift errors are rethrown as IOException to satisfy the
		// serialization contract.
		try {
			write(new TCompactProtocol(new TIOStreamTransport(out)));
		} catch (TException te) {
			throw new IOException(te);
		}
	}

	/**
	 * readObject -- For Java serialization
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		try {
			// Reads the same compact encoding that writeObject produced; any mismatch surfaces as
			// an IOException wrapping the TException.
			read(new TCompactProtocol(new TIOStreamTransport(in)));
		} catch (TException te) {
			throw new IOException(te);
		}
	}

	/**
	 * Builds a new standard-scheme encoder on each call; read and write obtain one per operation.
	 */
	private static class SetNotifsPrefsRequestStandardSchemeFactory implements
			SchemeFactory {
		public SetNotifsPrefsRequestStandardScheme getScheme() {
			return new SetNotifsPrefsRequestStandardScheme();
		}
	}

	private static class SetNotifsPrefsRequestStandardScheme extends
			StandardScheme<SetNotifsPrefsRequest> {

		/**
		 * Reads tagged fields until the STOP marker; fields that are absent from the stream keep
		 * whatever value the struct already held, so callers wanting a clean result should start
		 * from an empty instance.
		 */
		public void read(TProtocol iprot, SetNotifsPrefsRequest struct)
				throws TException {
			TField schemeField;
			iprot.readStructBegin();
			while (true) {
				schemeField = iprot.readFieldBegin();
				if (schemeField.type == TType.STOP) {
					break;
				}
				// Dispatch is by numeric id; a known id carrying a non-STRING type is skipped
				// rather than failing, and unknown ids are skipped too.
				switch (schemeField.id) {
				case 1: // PUSH_LIKED
					if (schemeField.type == TType.STRING) {
						struct.pushLiked = iprot.readString();
						struct.setPushLikedIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 2: // PUSH_NEW_FOLLOWER
					if (schemeField.type == TType.STRING) {
						struct.pushNewFollower = iprot.readString();
						struct.setPushNewFollowerIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 3: // MAIL_LIKED
					if (schemeField.type == TType.STRING) {
						struct.mailLiked = iprot.readString();
						struct.setMailLikedIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 4: // MAIL_NEW_FOLLOWER
					if (schemeField.type == TType.STRING) {
						struct.mailNewFollower = iprot.readString();
						struct.setMailNewFollowerIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 5: // MAIL_NEWSLETTER
					if (schemeField.type == TType.STRING) {
						struct.mailNewsletter = iprot.readString();
						struct.setMailNewsletterIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 6: // PUSH_USER_TAG
					if (schemeField.type == TType.STRING) {
						struct.pushUserTag = iprot.readString();
						struct.setPushUserTagIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 7: // MAIL_USER_TAG
					if (schemeField.type == TType.STRING) {
						struct.mailUserTag = iprot.readString();
						struct.setMailUserTagIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				// Skipping unrecognised fields consumes their bytes so the loop stays aligned on
				// the next field header.
				default:
					TProtocolUtil.skip(iprot, schemeField.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();

			struct.validate();
		}

		public void write(TProtocol oprot, SetNotifsPrefsRequest struct)
				throws TException {
			// Only non-null fields are emitted, each tagged with its descriptor, and
			// writeFieldStop marks the end so the reader's loop terminates.
			struct.validate();

			oprot.writeStructBegin(STRUCT_DESC);
			if (struct.pushLiked != null) {
				oprot.writeFieldBegin(PUSH_LIKED_FIELD_DESC);
				oprot.writeString(struct.pushLiked);
				oprot.writeFieldEnd();
			}
			if (struct.pushNewFollower != null) {
				oprot.writeFieldBegin(PUSH_NEW_FOLLOWER_FIELD_DESC);
				oprot.writeString(struct.pushNewFollower);
				oprot.writeFieldEnd();
			}
			if (struct.mailLiked != null) {
				oprot.writeFieldBegin(MAIL_LIKED_FIELD_DESC);
				oprot.writeString(struct.mailLiked);
				oprot.writeFieldEnd();
			}
			if (struct.mailNewFollower != null) {
				oprot.writeFieldBegin(MAIL_NEW_FOLLOWER_FIELD_DESC);
				oprot.writeString(struct.mailNewFollower);
				oprot.writeFieldEnd();
			}
			if (struct.mailNewsletter != null) {
				oprot.writeFieldBegin(MAIL_NEWSLETTER_FIELD_DESC);
				oprot.writeString(struct.mailNewsletter);
				oprot.writeFieldEnd();
			}
			if (struct.pushUserTag != null) {
				oprot.writeFieldBegin(PUSH_USER_TAG_FIELD_DESC);
				oprot.writeString(struct.pushUserTag);
				oprot.writeFieldEnd();
			}
			if (struct.mailUserTag != null) {
				oprot.writeFieldBegin(MAIL_USER_TAG_FIELD_DESC);
				oprot.writeString(struct.mailUserTag);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	/**
	 * Supplies the tuple encoder, which writes a presence bitset followed by untagged values.
	 */
	private static class SetNotifsPrefsRequestTupleSchemeFactory implements
			SchemeFactory {
		public SetNotifsPrefsRequestTupleScheme getScheme() {
			return new SetNotifsPrefsRequestTupleScheme();
		}
	}

	private static class SetNotifsPrefsRequestTupleScheme extends
			TupleScheme<SetNotifsPrefsRequest> {

		@Override
		public void write(TProtocol prot, SetNotifsPrefsRequest struct)
				throws TException {
			// Bit i marks field id i+1 as present, and values follow in that same order; e.g. only
			// mailLiked and mailUserTag set gives bits 2 and 6, then exactly two strings.
			TTupleProtocol oprot = (TTupleProtocol) prot;
			BitSet optionals = new BitSet();
			if (struct.isSetPushLiked()) {
				optionals.set(0);
			}
			if (struct.isSetPushNewFollower()) {
				optionals.set(1);
			}
			if (struct.isSetMailLiked()) {
				optionals.set(2);
			}
			if (struct.isSetMailNewFollower()) {
				optionals.set(3);
			}
			if (struct.isSetMailNewsletter()) {
				optionals.set(4);
			}
			if (struct.isSetPushUserTag()) {
				optionals.set(5);
			}
			if (struct.isSetMailUserTag()) {
				optionals.set(6);
			}
			// The bitset width of 7 must equal the width used by read, because the tuple encoding
			// carries no field ids to resynchronise on.
			oprot.writeBitSet(optionals, 7);
			if (struct.isSetPushLiked()) {
				oprot.writeString(struct.pushLiked);
			}
			if (struct.isSetPushNewFollower()) {
				oprot.writeString(struct.pushNewFollower);
			}
			if (struct.isSetMailLiked()) {
				oprot.writeString(struct.mailLiked);
			}
			if (struct.isSetMailNewFollower()) {
				oprot.writeString(struct.mailNewFollower);
			}
			if (struct.isSetMailNewsletter()) {
				oprot.writeString(struct.mailNewsletter);
			}
			if (struct.isSetPushUserTag()) {
				oprot.writeString(struct.pushUserTag);
			}
			if (struct.isSetMailUserTag()) {
				oprot.writeString(struct.mailUserTag);
			}
		}

		@Override
		public void read(TProtocol prot, SetNotifsPrefsRequest struct)
				throws TException {
			// Values must be consumed in the exact bit order that write used; a field whose bit is
			// clear is left untouched, so a previous value on a reused struct survives.
			TTupleProtocol iprot = (TTupleProtocol) prot;
			BitSet incoming = iprot.readBitSet(7);
			if (incoming.get(0)) {
				struct.pushLiked = iprot.readString();
				struct.setPushLikedIsSet(true);
			}
			if (incoming.get(1)) {
				struct.pushNewFollower = iprot.readString();
				struct.setPushNewFollowerIsSet(true);
			}
			if (incoming.get(2)) {
				struct.mailLiked = iprot.readString();
				struct.setMailLikedIsSet(true);
			}
			if (incoming.get(3)) {
				struct.mailNewFollower = iprot.readString();
				struct.setMailNewFollowerIsSet(true);
			}
			if (incoming.get(4)) {
				struct.mailNewsletter = iprot.readString();
				struct.setMailNewsletterIsSet(true);
			}
			if (incoming.get(5)) {
				struct.pushUserTag = iprot.readString();
				struct.setPushUserTagIsSet(true);
			}
			// Last of the seven bits; after it the struct is complete with no end marker, unlike
			// the standard scheme.
			if (incoming.get(6)) {
				struct.mailUserTag = iprot.readString();
				struct.setMailUserTagIsSet(true);
			}
		}
	}

}
