/*
 * Holds one record of 34 numbered fields and converts it to and from Thrift protocols. The fields
 * are a list of TLike structs, TUser and TShared sub-structs, strings, 64-bit integers, doubles
 * and booleans. Reference fields count as set when non-null, while the sixteen primitive fields
 * each keep their set state in one bit of a short bitfield, which the primitive setters,
 * unsetters, constructors, clear and both readers update. read and write pick a scheme from the
 * protocol: the standard scheme tags each field with its id and type, and the tuple scheme writes
 * a 34-bit presence mask followed by only the set values. Java serialization reuses write and read
 * through the compact protocol, and equality, hashing, ordering, copying and printing each walk
 * the fields in id order.
 */
package com.ixvetro.app.thrift.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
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

public class TBoble implements TBase<TBoble, TBoble._Fields>, Serializable, Cloneable {
  /**
   * Struct descriptor handed to writeStructBegin when the standard scheme writes this record; the
   * tuple scheme never uses it.
   */
  private static final TStruct STRUCT_DESC = new TStruct("TBoble");

  /**
   * Each descriptor pairs a wire id with its Thrift type for writeFieldBegin. Four places must
   * stay in step: the id here, the matching _Fields constant, the case label in the standard
   * reader and the tuple bit position, which is the id minus one. Changing an id in only one of
   * them breaks reading of data written by the others.
   */
  private static final TField LIST_LIKE_FIELD_DESC = new TField("listLike", TType.LIST, (short)1);
  private static final TField AUTEUR_FIELD_DESC = new TField("auteur", TType.STRUCT, (short)2);
  private static final TField IS_ONE_TIME_PLAY_FIELD_DESC = new TField("isOneTimePlay", TType.BOOL, (short)3);
  private static final TField BOBLE_ID_FIELD_DESC = new TField("bobleId", TType.I64, (short)4);
  private static final TField LATITUDE_FIELD_DESC = new TField("latitude", TType.DOUBLE, (short)5);
  private static final TField LONGITUDE_FIELD_DESC = new TField("longitude", TType.DOUBLE, (short)6);
  private static final TField DATE_CREA_B_FIELD_DESC = new TField("date_crea_b", TType.STRING, (short)7);
  private static final TField DESC_FIELD_DESC = new TField("desc", TType.STRING, (short)8);
  private static final TField NB_ECOUTE_FIELD_DESC = new TField("nb_ecoute", TType.I64, (short)9);
  private static final TField ADRESSE_FIELD_DESC = new TField("adresse", TType.STRING, (short)10);
  private static final TField TYPE_FIELD_DESC = new TField("type", TType.I64, (short)11);
  private static final TField URL_FIELD_DESC = new TField("url", TType.STRING, (short)12);
  private static final TField VISIBLE_FIELD_DESC = new TField("visible", TType.BOOL, (short)13);
  private static final TField IS_PICTURE_FIELD_DESC = new TField("isPicture", TType.BOOL, (short)14);
  private static final TField URL_PHOTO_B__HD_FIELD_DESC = new TField("url_photo_b_HD", TType.STRING, (short)15);
  private static final TField URL_PHOTO_B__XHD_FIELD_DESC = new TField("url_photo_b_XHD", TType.STRING, (short)16);
  private static final TField URL_PHOTO_B__MD_FIELD_DESC = new TField("url_photo_b_MD", TType.STRING, (short)17);
  private static final TField URL_PHOTO_B__LD_FIELD_DESC = new TField("url_photo_b_LD", TType.STRING, (short)18);
  private static final TField PISTEAUDIO_MP3_FIELD_DESC = new TField("pisteaudio_mp3", TType.STRING, (short)19);
  private static final TField PISTEAUDIO_OGG_FIELD_DESC = new TField("pisteaudio_ogg", TType.STRING, (short)20);
  private static final TField SHARED_FIELD_DESC = new TField("shared", TType.STRUCT, (short)21);
  private static final TField LIKE_COUNTS_FIELD_DESC = new TField("likeCounts", TType.I64, (short)22);
  private static final TField URL_PHOTO_B_THUMB_FIELD_DESC = new TField("url_photo_b_thumb", TType.STRING, (short)23);
  private static final TField TAG1_FIELD_DESC = new TField("tag1", TType.STRING, (short)24);
  private static final TField TAG2_FIELD_DESC = new TField("tag2", TType.STRING, (short)25);
  private static final TField PICTURE_KEY_FIELD_DESC = new TField("pictureKey", TType.STRING, (short)26);
  private static final TField TOTAL_DURATION_FIELD_DESC = new TField("totalDuration", TType.DOUBLE, (short)27);
  private static final TField REMAINING_DURATION_FIELD_DESC = new TField("remainingDuration", TType.DOUBLE, (short)28);
  private static final TField IS_PAUSED_FIELD_DESC = new TField("isPaused", TType.BOOL, (short)29);
  private static final TField IS_LOADING_AUDIO_FILE_FIELD_DESC = new TField("isLoadingAudioFile", TType.BOOL, (short)30);
  private static final TField TAG_FIELD_DESC = new TField("tag", TType.I64, (short)31);
  private static final TField HAS_LIKED_FIELD_DESC = new TField("hasLiked", TType.BOOL, (short)32);
  private static final TField COMMENTS_COUNT_FIELD_DESC = new TField("commentsCount", TType.I64, (short)33);
  private static final TField BOBLE_KEY_FIELD_DESC = new TField("bobleKey", TType.STRING, (short)34);

  /**
   * Keyed by the scheme class a protocol reports through getScheme. read and write look this map
   * up on every call, so a protocol reporting any other scheme class gets null from get, and the
   * chained getScheme call then throws NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // Both factories hold no state and build a fresh scheme object on each lookup, so nothing
    // carries over between one read or write and the next.
    schemes.put(StandardScheme.class, new TBobleStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TBobleTupleSchemeFactory());
  }

  /**
   * Reference fields such as this list count as set exactly when non-null. They have no bit in
   * __isset_bitfield, and their unset methods simply assign null.
   */
  public List<TLike> listLike;
  public TUser auteur;
  /**
   * A primitive cannot be null, so whether it was assigned lives in __isset_bitfield. The value
   * itself stays whatever was last stored, even after its unset method clears the bit, and
   * assigning this public field directly does not touch the bit.
   */
  public boolean isOneTimePlay;
  public long bobleId;
  public double latitude;
  public double longitude;
  public String date_crea_b;
  public String desc;
  public long nb_ecoute;
  public String adresse;
  public long type;
  public String url;
  public boolean visible;
  public boolean isPicture;
  public String url_photo_b_HD;
  public String url_photo_b_XHD;
  public String url_photo_b_MD;
  public String url_photo_b_LD;
  public String pisteaudio_mp3;
  public String pisteaudio_ogg;
  public TShared shared;
  public long likeCounts;
  public String url_photo_b_thumb;
  public String tag1;
  public String tag2;
  public String pictureKey;
  public double totalDuration;
  public double remainingDuration;
  public boolean isPaused;
  public boolean isLoadingAudioFile;
  public long tag;
  public boolean hasLiked;
  public long commentsCount;
  public String bobleKey;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the wire id and the field name. The ids run from 1 to 34 without gaps,
     * which matches the tuple scheme's use of bits 0 to 33 in the same order.
     */
    LIST_LIKE((short)1, "listLike"),
    AUTEUR((short)2, "auteur"),
    IS_ONE_TIME_PLAY((short)3, "isOneTimePlay"),
    BOBLE_ID((short)4, "bobleId"),
    LATITUDE((short)5, "latitude"),
    LONGITUDE((short)6, "longitude"),
    DATE_CREA_B((short)7, "date_crea_b"),
    DESC((short)8, "desc"),
    NB_ECOUTE((short)9, "nb_ecoute"),
    ADRESSE((short)10, "adresse"),
    TYPE((short)11, "type"),
    URL((short)12, "url"),
    VISIBLE((short)13, "visible"),
    IS_PICTURE((short)14, "isPicture"),
    URL_PHOTO_B__HD((short)15, "url_photo_b_HD"),
    URL_PHOTO_B__XHD((short)16, "url_photo_b_XHD"),
    URL_PHOTO_B__MD((short)17, "url_photo_b_MD"),
    URL_PHOTO_B__LD((short)18, "url_photo_b_LD"),
    PISTEAUDIO_MP3((short)19, "pisteaudio_mp3"),
    PISTEAUDIO_OGG((short)20, "pisteaudio_ogg"),
    SHARED((short)21, "shared"),
    LIKE_COUNTS((short)22, "likeCounts"),
    URL_PHOTO_B_THUMB((short)23, "url_photo_b_thumb"),
    TAG1((short)24, "tag1"),
    TAG2((short)25, "tag2"),
    PICTURE_KEY((short)26, "pictureKey"),
    TOTAL_DURATION((short)27, "totalDuration"),
    REMAINING_DURATION((short)28, "remainingDuration"),
    IS_PAUSED((short)29, "isPaused"),
    IS_LOADING_AUDIO_FILE((short)30, "isLoadingAudioFile"),
    TAG((short)31, "tag"),
    HAS_LIKED((short)32, "hasLiked"),
    COMMENTS_COUNT((short)33, "commentsCount"),
    BOBLE_KEY((short)34, "bobleKey");

    /**
     * Name-to-constant index filled once by the static block below. Lookups are exact and
     * case-sensitive, so "listLike" finds LIST_LIKE while "ListLike" finds nothing.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // EnumSet.allOf visits the constants in declaration order; every field name is distinct, so
      // no entry overwrites another.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // The ids map one-to-one onto constants. An id of 0, a negative id or any id above 34 falls
      // to default and yields null, so callers must handle null. The standard reader does not use
      // this lookup, because it switches on the raw id itself.
      switch(fieldId) {
        case 1: // LIST_LIKE
          return LIST_LIKE;
        case 2: // AUTEUR
          return AUTEUR;
        case 3: // IS_ONE_TIME_PLAY
          return IS_ONE_TIME_PLAY;
        case 4: // BOBLE_ID
          return BOBLE_ID;
        case 5: // LATITUDE
          return LATITUDE;
        case 6: // LONGITUDE
          return LONGITUDE;
        case 7: // DATE_CREA_B
          return DATE_CREA_B;
        case 8: // DESC
          return DESC;
        case 9: // NB_ECOUTE
          return NB_ECOUTE;
        case 10: // ADRESSE
          return ADRESSE;
        case 11: // TYPE
          return TYPE;
        case 12: // URL
          return URL;
        case 13: // VISIBLE
          return VISIBLE;
        case 14: // IS_PICTURE
          return IS_PICTURE;
        case 15: // URL_PHOTO_B__HD
          return URL_PHOTO_B__HD;
        case 16: // URL_PHOTO_B__XHD
          return URL_PHOTO_B__XHD;
        case 17: // URL_PHOTO_B__MD
          return URL_PHOTO_B__MD;
        case 18: // URL_PHOTO_B__LD
          return URL_PHOTO_B__LD;
        case 19: // PISTEAUDIO_MP3
          return PISTEAUDIO_MP3;
        case 20: // PISTEAUDIO_OGG
          return PISTEAUDIO_OGG;
        case 21: // SHARED
          return SHARED;
        case 22: // LIKE_COUNTS
          return LIKE_COUNTS;
        case 23: // URL_PHOTO_B_THUMB
          return URL_PHOTO_B_THUMB;
        case 24: // TAG1
          return TAG1;
        case 25: // TAG2
          return TAG2;
        case 26: // PICTURE_KEY
          return PICTURE_KEY;
        case 27: // TOTAL_DURATION
          return TOTAL_DURATION;
        case 28: // REMAINING_DURATION
          return REMAINING_DURATION;
        case 29: // IS_PAUSED
          return IS_PAUSED;
        case 30: // IS_LOADING_AUDIO_FILE
          return IS_LOADING_AUDIO_FILE;
        case 31: // TAG
          return TAG;
        case 32: // HAS_LIKED
          return HAS_LIKED;
        case 33: // COMMENTS_COUNT
          return COMMENTS_COUNT;
        case 34: // BOBLE_KEY
          return BOBLE_KEY;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // For callers that treat an unknown id as an error rather than as absent; for example, id 35
      // throws IllegalArgumentException with the message "Field 35 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Returns null for an unknown name, and also for a null name, since HashMap.get accepts a
      // null key and no null key is ever stored.
      return byName.get(name);
    }

    /**
     * Stored as a short because Thrift field ids on the wire are 16-bit values.
     */
    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    /**
     * The value here, 1 to 34, is the id the standard scheme puts on the wire in front of each
     * field.
     */
    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __ISONETIMEPLAY_ISSET_ID = 0;
  /**
   * Bits 0 to 15 cover the sixteen primitive fields in id order, starting with isOneTimePlay at
   * bit 0. Reference fields take no bit because null already marks them unset, so fields with ids
   * such as 7 or 8 have no entry here.
   */
  private static final int __BOBLEID_ISSET_ID = 1;
  private static final int __LATITUDE_ISSET_ID = 2;
  private static final int __LONGITUDE_ISSET_ID = 3;
  private static final int __NB_ECOUTE_ISSET_ID = 4;
  private static final int __TYPE_ISSET_ID = 5;
  private static final int __VISIBLE_ISSET_ID = 6;
  private static final int __ISPICTURE_ISSET_ID = 7;
  private static final int __LIKECOUNTS_ISSET_ID = 8;
  private static final int __TOTALDURATION_ISSET_ID = 9;
  private static final int __REMAININGDURATION_ISSET_ID = 10;
  private static final int __ISPAUSED_ISSET_ID = 11;
  private static final int __ISLOADINGAUDIOFILE_ISSET_ID = 12;
  private static final int __TAG_ISSET_ID = 13;
  private static final int __HASLIKED_ISSET_ID = 14;
  private static final int __COMMENTSCOUNT_ISSET_ID = 15;
  /**
   * One short holds exactly sixteen bits, matching bit ids 0 to 15 above, so a seventeenth
   * primitive field would need a wider type here. EncodingUtils treats the value as a plain mask;
   * for example, isOneTimePlay and latitude set give bits 0 and 2, the value 5.
   */
  private short __isset_bitfield = 0;
  /**
   * Public, read-only description of each field's name, requirement and type, keyed by _Fields.
   * All 34 entries use the DEFAULT requirement, so no field is required and validate has no
   * presence checks to make.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  static {
    // EnumMap keeps its entries in _Fields declaration order, so iterating metaDataMap visits
    // fields by ascending id.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // The list entry records both the container type and its element struct class, so code that
    // reads the metadata can tell the list holds TLike structs.
    tmpMap.put(_Fields.LIST_LIKE, new FieldMetaData("listLike", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, TLike.class))));
    tmpMap.put(_Fields.AUTEUR, new FieldMetaData("auteur", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, TUser.class)));
    tmpMap.put(_Fields.IS_ONE_TIME_PLAY, new FieldMetaData("isOneTimePlay", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.BOBLE_ID, new FieldMetaData("bobleId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.LATITUDE, new FieldMetaData("latitude", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(_Fields.LONGITUDE, new FieldMetaData("longitude", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(_Fields.DATE_CREA_B, new FieldMetaData("date_crea_b", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.DESC, new FieldMetaData("desc", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.NB_ECOUTE, new FieldMetaData("nb_ecoute", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.ADRESSE, new FieldMetaData("adresse", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.TYPE, new FieldMetaData("type", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.URL, new FieldMetaData("url", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.VISIBLE, new FieldMetaData("visible", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.IS_PICTURE, new FieldMetaData("isPicture", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.URL_PHOTO_B__HD, new FieldMetaData("url_photo_b_HD", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.URL_PHOTO_B__XHD, new FieldMetaData("url_photo_b_XHD", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.URL_PHOTO_B__MD, new FieldMetaData("url_photo_b_MD", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.URL_PHOTO_B__LD, new FieldMetaData("url_photo_b_LD", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PISTEAUDIO_MP3, new FieldMetaData("pisteaudio_mp3", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PISTEAUDIO_OGG, new FieldMetaData("pisteaudio_ogg", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.SHARED, new FieldMetaData("shared", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, TShared.class)));
    tmpMap.put(_Fields.LIKE_COUNTS, new FieldMetaData("likeCounts", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.URL_PHOTO_B_THUMB, new FieldMetaData("url_photo_b_thumb", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.TAG1, new FieldMetaData("tag1", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.TAG2, new FieldMetaData("tag2", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PICTURE_KEY, new FieldMetaData("pictureKey", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.TOTAL_DURATION, new FieldMetaData("totalDuration", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(_Fields.REMAINING_DURATION, new FieldMetaData("remainingDuration", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(_Fields.IS_PAUSED, new FieldMetaData("isPaused", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.IS_LOADING_AUDIO_FILE, new FieldMetaData("isLoadingAudioFile", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.TAG, new FieldMetaData("tag", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.HAS_LIKED, new FieldMetaData("hasLiked", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.COMMENTS_COUNT, new FieldMetaData("commentsCount", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.BOBLE_KEY, new FieldMetaData("bobleKey", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    // Wrapped before it is published, so callers cannot add, replace or remove entries.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map in FieldMetaData's global registry under this class. This runs once, when
    // the class is first initialized.
    FieldMetaData.addStructMetaDataMap(TBoble.class, metaDataMap);
  }

  /**
   * Leaves every reference null and __isset_bitfield at 0, so no field counts as set; the
   * primitives hold the Java defaults 0, 0.0 and false.
   */
  public TBoble() {
  }

  /**
   * Assigns all 34 fields and marks all sixteen primitives as set whatever their values, so
   * bobleId 0 or visible false is reported set and is included by the tuple writer. A null passed
   * for any reference leaves that field unset.
   */
  public TBoble(
    List<TLike> listLike,
    TUser auteur,
    boolean isOneTimePlay,
    long bobleId,
    double latitude,
    double longitude,
    String date_crea_b,
    String desc,
    long nb_ecoute,
    String adresse,
    long type,
    String url,
    boolean visible,
    boolean isPicture,
    String url_photo_b_HD,
    String url_photo_b_XHD,
    String url_photo_b_MD,
    String url_photo_b_LD,
    String pisteaudio_mp3,
    String pisteaudio_ogg,
    TShared shared,
    long likeCounts,
    String url_photo_b_thumb,
    String tag1,
    String tag2,
    String pictureKey,
    double totalDuration,
    double remainingDuration,
    boolean isPaused,
    boolean isLoadingAudioFile,
    long tag,
    boolean hasLiked,
    long commentsCount,
    String bobleKey)
  {
    this();
    this.listLike = listLike;
    this.auteur = auteur;
    this.isOneTimePlay = isOneTimePlay;
    // Each primitive assignment is paired with its set-bit call. Dropping one would make that
    // field look unset to isSet, compareTo and the tuple writer even though a value was given.
    setIsOneTimePlayIsSet(true);
    this.bobleId = bobleId;
    setBobleIdIsSet(true);
    this.latitude = latitude;
    setLatitudeIsSet(true);
    this.longitude = longitude;
    setLongitudeIsSet(true);
    this.date_crea_b = date_crea_b;
    this.desc = desc;
    this.nb_ecoute = nb_ecoute;
    setNb_ecouteIsSet(true);
    this.adresse = adresse;
    this.type = type;
    setTypeIsSet(true);
    this.url = url;
    this.visible = visible;
    setVisibleIsSet(true);
    this.isPicture = isPicture;
    setIsPictureIsSet(true);
    this.url_photo_b_HD = url_photo_b_HD;
    this.url_photo_b_XHD = url_photo_b_XHD;
    this.url_photo_b_MD = url_photo_b_MD;
    this.url_photo_b_LD = url_photo_b_LD;
    this.pisteaudio_mp3 = pisteaudio_mp3;
    this.pisteaudio_ogg = pisteaudio_ogg;
    this.shared = shared;
    this.likeCounts = likeCounts;
    setLikeCountsIsSet(true);
    this.url_photo_b_thumb = url_photo_b_thumb;
    this.tag1 = tag1;
    this.tag2 = tag2;
    this.pictureKey = pictureKey;
    this.totalDuration = totalDuration;
    setTotalDurationIsSet(true);
    this.remainingDuration = remainingDuration;
    setRemainingDurationIsSet(true);
    this.isPaused = isPaused;
    setIsPausedIsSet(true);
    this.isLoadingAudioFile = isLoadingAudioFile;
    setIsLoadingAudioFileIsSet(true);
    this.tag = tag;
    setTagIsSet(true);
    this.hasLiked = hasLiked;
    setHasLikedIsSet(true);
    this.commentsCount = commentsCount;
    setCommentsCountIsSet(true);
    this.bobleKey = bobleKey;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TBoble(TBoble other) {
    // Copies the whole bitfield at once, so the copy reports exactly the same primitive set state;
    // the primitive values themselves are copied unconditionally further down.
    __isset_bitfield = other.__isset_bitfield;
    // Builds a new list of copied TLike elements rather than sharing the source list, so adding or
    // removing likes on the copy leaves the source untouched. An unset source list leaves the
    // copy's list null, not empty.
    if (other.isSetListLike()) {
      List<TLike> __this__listLike = new ArrayList<TLike>();
      for (TLike other_element : other.listLike) {
        __this__listLike.add(new TLike(other_element));
      }
      this.listLike = __this__listLike;
    }
    if (other.isSetAuteur()) {
      // Nested structs are rebuilt through their own copy constructors, so the copy shares no
      // sub-struct object with the source.
      this.auteur = new TUser(other.auteur);
    }
    this.isOneTimePlay = other.isOneTimePlay;
    this.bobleId = other.bobleId;
    this.latitude = other.latitude;
    this.longitude = other.longitude;
    if (other.isSetDate_crea_b()) {
      // Strings are immutable, so sharing the reference is enough for a deep copy; the same holds
      // for every string field below.
      this.date_crea_b = other.date_crea_b;
    }
    if (other.isSetDesc()) {
      this.desc = other.desc;
    }
    this.nb_ecoute = other.nb_ecoute;
    if (other.isSetAdresse()) {
      this.adresse = other.adresse;
    }
    this.type = other.type;
    if (other.isSetUrl()) {
      this.url = other.url;
    }
    this.visible = other.visible;
    this.isPicture = other.isPicture;
    if (other.isSetUrl_photo_b_HD()) {
      this.url_photo_b_HD = other.url_photo_b_HD;
    }
    if (other.isSetUrl_photo_b_XHD()) {
      this.url_photo_b_XHD = other.url_photo_b_XHD;
    }
    if (other.isSetUrl_photo_b_MD()) {
      this.url_photo_b_MD = other.url_photo_b_MD;
    }
    if (other.isSetUrl_photo_b_LD()) {
      this.url_photo_b_LD = other.url_photo_b_LD;
    }
    if (other.isSetPisteaudio_mp3()) {
      this.pisteaudio_mp3 = other.pisteaudio_mp3;
    }
    if (other.isSetPisteaudio_ogg()) {
      this.pisteaudio_ogg = other.pisteaudio_ogg;
    }
    if (other.isSetShared()) {
      this.shared = new TShared(other.shared);
    }
    this.likeCounts = other.likeCounts;
    if (other.isSetUrl_photo_b_thumb()) {
      this.url_photo_b_thumb = other.url_photo_b_thumb;
    }
    if (other.isSetTag1()) {
      this.tag1 = other.tag1;
    }
    if (other.isSetTag2()) {
      this.tag2 = other.tag2;
    }
    if (other.isSetPictureKey()) {
      this.pictureKey = other.pictureKey;
    }
    this.totalDuration = other.totalDuration;
    this.remainingDuration = other.remainingDuration;
    this.isPaused = other.isPaused;
    this.isLoadingAudioFile = other.isLoadingAudioFile;
    this.tag = other.tag;
    this.hasLiked = other.hasLiked;
    this.commentsCount = other.commentsCount;
    if (other.isSetBobleKey()) {
      this.bobleKey = other.bobleKey;
    }
  }

  /**
   * Delegates to the copy constructor. The result equals this object but shares no list and no
   * nested struct with it.
   */
  public TBoble deepCopy() {
    return new TBoble(this);
  }

  /**
   * Returns the record to the state the no-arg constructor leaves: references null, every set bit
   * cleared, primitives back to 0, 0.0 or false. Each primitive is both unset and zeroed, so its
   * getter returns the default afterwards instead of a stale value.
   */
  @Override
  public void clear() {
    this.listLike = null;
    this.auteur = null;
    setIsOneTimePlayIsSet(false);
    this.isOneTimePlay = false;
    setBobleIdIsSet(false);
    this.bobleId = 0;
    setLatitudeIsSet(false);
    this.latitude = 0.0;
    setLongitudeIsSet(false);
    this.longitude = 0.0;
    this.date_crea_b = null;
    this.desc = null;
    setNb_ecouteIsSet(false);
    this.nb_ecoute = 0;
    this.adresse = null;
    setTypeIsSet(false);
    this.type = 0;
    this.url = null;
    setVisibleIsSet(false);
    this.visible = false;
    setIsPictureIsSet(false);
    this.isPicture = false;
    this.url_photo_b_HD = null;
    this.url_photo_b_XHD = null;
    this.url_photo_b_MD = null;
    this.url_photo_b_LD = null;
    this.pisteaudio_mp3 = null;
    this.pisteaudio_ogg = null;
    this.shared = null;
    setLikeCountsIsSet(false);
    this.likeCounts = 0;
    this.url_photo_b_thumb = null;
    this.tag1 = null;
    this.tag2 = null;
    this.pictureKey = null;
    setTotalDurationIsSet(false);
    this.totalDuration = 0.0;
    setRemainingDurationIsSet(false);
    this.remainingDuration = 0.0;
    setIsPausedIsSet(false);
    this.isPaused = false;
    setIsLoadingAudioFileIsSet(false);
    this.isLoadingAudioFile = false;
    setTagIsSet(false);
    this.tag = 0;
    setHasLikedIsSet(false);
    this.hasLiked = false;
    setCommentsCountIsSet(false);
    this.commentsCount = 0;
    this.bobleKey = null;
  }

  /**
   * Counts an unset list as empty, so callers need no null check before asking for the size.
   */
  public int getListLikeSize() {
    return (this.listLike == null) ? 0 : this.listLike.size();
  }

  public Iterator<TLike> getListLikeIterator() {
    // Unlike the size, an unset list gives a null iterator rather than an empty one, so callers
    // must check for null before looping.
    return (this.listLike == null) ? null : this.listLike.iterator();
  }

  /**
   * Creates the list lazily on the first add, which also makes the field count as set. Elements
   * are appended in call order, and duplicates are kept.
   */
  public void addToListLike(TLike elem) {
    if (this.listLike == null) {
      this.listLike = new ArrayList<TLike>();
    }
    this.listLike.add(elem);
  }

  public List<TLike> getListLike() {
    // Returns the live list rather than a copy, so changes made through it show up in this record
    // and in what write sends.
    return this.listLike;
  }

  public TBoble setListLike(List<TLike> listLike) {
    // Stores the given reference as it is; passing null has the same effect as unsetListLike.
    this.listLike = listLike;
    return this;
  }

  public void unsetListLike() {
    this.listLike = null;
  }

  /** Returns true if field listLike is set (has been assigned a value) and false otherwise */
  public boolean isSetListLike() {
    return this.listLike != null;
  }

  /**
   * Passing true does nothing, since a reference field cannot be marked set without a value; only
   * false has an effect, and it drops the list. Both readers call this with true right after
   * assigning the field, where it leaves the value in place.
   */
  public void setListLikeIsSet(boolean value) {
    if (!value) {
      this.listLike = null;
    }
  }

  public TUser getAuteur() {
    return this.auteur;
  }

  /**
   * Stores the reference without copying, so later changes to that TUser are visible through this
   * record; null unsets the author.
   */
  public TBoble setAuteur(TUser auteur) {
    this.auteur = auteur;
    return this;
  }

  public void unsetAuteur() {
    this.auteur = null;
  }

  /** Returns true if field auteur is set (has been assigned a value) and false otherwise */
  public boolean isSetAuteur() {
    return this.auteur != null;
  }

  /**
   * Same rule as setListLikeIsSet: true changes nothing, and false drops the author reference.
   */
  public void setAuteurIsSet(boolean value) {
    if (!value) {
      this.auteur = null;
    }
  }

  /**
   * Returns the stored value whether or not the field is set; after unsetIsOneTimePlay this can
   * still be true, so check isSetIsOneTimePlay when presence matters.
   */
  public boolean isIsOneTimePlay() {
    return this.isOneTimePlay;
  }

  /**
   * Setting any value, false included, marks the field set, and that bit is what makes the tuple
   * writer include it.
   */
  public TBoble setIsOneTimePlay(boolean isOneTimePlay) {
    this.isOneTimePlay = isOneTimePlay;
    setIsOneTimePlayIsSet(true);
    return this;
  }

  public void unsetIsOneTimePlay() {
    // Clears only bit 0 and leaves the stored value. The standard writer still sends that value
    // because it writes primitives without looking at the bit, while the tuple writer leaves the
    // field out.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISONETIMEPLAY_ISSET_ID);
  }

  /** Returns true if field isOneTimePlay is set (has been assigned a value) and false otherwise */
  public boolean isSetIsOneTimePlay() {
    return EncodingUtils.testBit(__isset_bitfield, __ISONETIMEPLAY_ISSET_ID);
  }

  public void setIsOneTimePlayIsSet(boolean value) {
    // setBit sets bit 0 for true and clears it for false, leaving every other bit untouched, so
    // one field's state never disturbs another's.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISONETIMEPLAY_ISSET_ID, value);
  }

  /**
   * Returns 0 both when the id was never set and when it was set to 0; isSetBobleId tells the two
   * cases apart.
   */
  public long getBobleId() {
    return this.bobleId;
  }

  public TBoble setBobleId(long bobleId) {
    this.bobleId = bobleId;
    // Marks bit 1; with only this field set the bitfield holds 2.
    setBobleIdIsSet(true);
    return this;
  }

  public void unsetBobleId() {
    // Clears bit 1 only; from a bitfield of 3, meaning isOneTimePlay and bobleId set, this leaves
    // 1.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __BOBLEID_ISSET_ID);
  }

  /** Returns true if field bobleId is set (has been assigned a value) and false otherwise */
  public boolean isSetBobleId() {
    return EncodingUtils.testBit(__isset_bitfield, __BOBLEID_ISSET_ID);
  }

  public void setBobleIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __BOBLEID_ISSET_ID, value);
  }

  public double getLatitude() {
    return this.latitude;
  }

  public TBoble setLatitude(double latitude) {
    this.latitude = latitude;
    // Bit 2. Setting latitude after bobleId gives the bitfield 2 | 4 = 6. No range check is made,
    // and any double, NaN included, is stored and marks the field set.
    setLatitudeIsSet(true);
    return this;
  }

  public void unsetLatitude() {
    // Clearing the bit hides latitude from isSet, compareTo and the tuple writer. equals,
    // hashCode, toString and the standard writer still use the stored double.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LATITUDE_ISSET_ID);
  }

  /** Returns true if field latitude is set (has been assigned a value) and false otherwise */
  public boolean isSetLatitude() {
    return EncodingUtils.testBit(__isset_bitfield, __LATITUDE_ISSET_ID);
  }

  public void setLatitudeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LATITUDE_ISSET_ID, value);
  }

  public double getLongitude() {
    return this.longitude;
  }

  public TBoble setLongitude(double longitude) {
    this.longitude = longitude;
    // Bit 3. As with latitude, the value is stored as given with no range check.
    setLongitudeIsSet(true);
    return this;
  }

  public void unsetLongitude() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LONGITUDE_ISSET_ID);
  }

  /** Returns true if field longitude is set (has been assigned a value) and false otherwise */
  public boolean isSetLongitude() {
    return EncodingUtils.testBit(__isset_bitfield, __LONGITUDE_ISSET_ID);
  }

  public void setLongitudeIsSet(boolean value) {
    // Public so that a caller who assigns the public longitude field directly can also mark it
    // set, since a direct assignment does not touch the bit.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LONGITUDE_ISSET_ID, value);
  }

  public String getDate_crea_b() {
    return this.date_crea_b;
  }

  public TBoble setDate_crea_b(String date_crea_b) {
    // Stored as an opaque string with no format check. null leaves the field unset, and it is then
    // omitted by both writers.
    this.date_crea_b = date_crea_b;
    return this;
  }

  public void unsetDate_crea_b() {
    this.date_crea_b = null;
  }

  /** Returns true if field date_crea_b is set (has been assigned a value) and false otherwise */
  public boolean isSetDate_crea_b() {
    return this.date_crea_b != null;
  }

  public void setDate_crea_bIsSet(boolean value) {
    if (!value) {
      this.date_crea_b = null;
    }
  }

  public String getDesc() {
    return this.desc;
  }

  public TBoble setDesc(String desc) {
    this.desc = desc;
    return this;
  }

  public void unsetDesc() {
    this.desc = null;
  }

  /** Returns true if field desc is set (has been assigned a value) and false otherwise */
  public boolean isSetDesc() {
    return this.desc != null;
  }

  public void setDescIsSet(boolean value) {
    if (!value) {
      this.desc = null;
    }
  }

  public long getNb_ecoute() {
    return this.nb_ecoute;
  }

  public TBoble setNb_ecoute(long nb_ecoute) {
    this.nb_ecoute = nb_ecoute;
    // Bit 4 marks nb_ecoute as set; the count can be any 64-bit value, negative ones included.
    setNb_ecouteIsSet(true);
    return this;
  }

  public void unsetNb_ecoute() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __NB_ECOUTE_ISSET_ID);
  }

  /** Returns true if field nb_ecoute is set (has been assigned a value) and false otherwise */
  public boolean isSetNb_ecoute() {
    return EncodingUtils.testBit(__isset_bitfield, __NB_ECOUTE_ISSET_ID);
  }

  /**
   * Passing false clears bit 4 but leaves the stored count in place, so getNb_ecoute still returns
   * it.
   */
  public void setNb_ecouteIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __NB_ECOUTE_ISSET_ID, value);
  }

  public String getAdresse() {
    return this.adresse;
  }

  public TBoble setAdresse(String adresse) {
    this.adresse = adresse;
    return this;
  }

  public void unsetAdresse() {
    this.adresse = null;
  }

  /** Returns true if field adresse is set (has been assigned a value) and false otherwise */
  public boolean isSetAdresse() {
    return this.adresse != null;
  }

  public void setAdresseIsSet(boolean value) {
    if (!value) {
      this.adresse = null;
    }
  }

  public long getType() {
    return this.type;
  }

  public TBoble setType(long type) {
    this.type = type;
    // Bit 5; the value is an unconstrained 64-bit number.
    setTypeIsSet(true);
    return this;
  }

  public void unsetType() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TYPE_ISSET_ID);
  }

  /** Returns true if field type is set (has been assigned a value) and false otherwise */
  public boolean isSetType() {
    return EncodingUtils.testBit(__isset_bitfield, __TYPE_ISSET_ID);
  }

  public void setTypeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TYPE_ISSET_ID, value);
  }

  public String getUrl() {
    return this.url;
  }

  public TBoble setUrl(String url) {
    this.url = url;
    return this;
  }

  public void unsetUrl() {
    this.url = null;
  }

  /** Returns true if field url is set (has been assigned a value) and false otherwise */
  public boolean isSetUrl() {
    return this.url != null;
  }

  public void setUrlIsSet(boolean value) {
    if (!value) {
      this.url = null;
    }
  }

  public boolean isVisible() {
    return this.visible;
  }

  public TBoble setVisible(boolean visible) {
    this.visible = visible;
    // Bit 6; a value of false still marks the field set.
    setVisibleIsSet(true);
    return this;
  }

  public void unsetVisible() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __VISIBLE_ISSET_ID);
  }

  /** Returns true if field visible is set (has been assigned a value) and false otherwise */
  public boolean isSetVisible() {
    return EncodingUtils.testBit(__isset_bitfield, __VISIBLE_ISSET_ID);
  }

  public void setVisibleIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __VISIBLE_ISSET_ID, value);
  }

  public boolean isIsPicture() {
    return this.isPicture;
  }

  public TBoble setIsPicture(boolean isPicture) {
    this.isPicture = isPicture;
    // Bit 7. The flag is stored independently of which photo URL fields are filled.
    setIsPictureIsSet(true);
    return this;
  }

  public void unsetIsPicture() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISPICTURE_ISSET_ID);
  }

  /** Returns true if field isPicture is set (has been assigned a value) and false otherwise */
  public boolean isSetIsPicture() {
    return EncodingUtils.testBit(__isset_bitfield, __ISPICTURE_ISSET_ID);
  }

  public void setIsPictureIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISPICTURE_ISSET_ID, value);
  }

  public String getUrl_photo_b_HD() {
    return this.url_photo_b_HD;
  }

  /**
   * The four photo URL strings and the thumbnail URL are independent fields, and nothing here
   * requires any of them to be present together.
   */
  public TBoble setUrl_photo_b_HD(String url_photo_b_HD) {
    this.url_photo_b_HD = url_photo_b_HD;
    return this;
  }

  public void unsetUrl_photo_b_HD() {
    this.url_photo_b_HD = null;
  }

  /** Returns true if field url_photo_b_HD is set (has been assigned a value) and false otherwise */
  public boolean isSetUrl_photo_b_HD() {
    return this.url_photo_b_HD != null;
  }

  public void setUrl_photo_b_HDIsSet(boolean value) {
    if (!value) {
      this.url_photo_b_HD = null;
    }
  }

  public String getUrl_photo_b_XHD() {
    return this.url_photo_b_XHD;
  }

  public TBoble setUrl_photo_b_XHD(String url_photo_b_XHD) {
    this.url_photo_b_XHD = url_photo_b_XHD;
    return this;
  }

  public void unsetUrl_photo_b_XHD() {
    this.url_photo_b_XHD = null;
  }

  /** Returns true if field url_photo_b_XHD is set (has been assigned a value) and false otherwise */
  public boolean isSetUrl_photo_b_XHD() {
    return this.url_photo_b_XHD != null;
  }

  public void setUrl_photo_b_XHDIsSet(boolean value) {
    if (!value) {
      this.url_photo_b_XHD = null;
    }
  }

  public String getUrl_photo_b_MD() {
    return this.url_photo_b_MD;
  }

  public TBoble setUrl_photo_b_MD(String url_photo_b_MD) {
    this.url_photo_b_MD = url_photo_b_MD;
    return this;
  }

  public void unsetUrl_photo_b_MD() {
    this.url_photo_b_MD = null;
  }

  /** Returns true if field url_photo_b_MD is set (has been assigned a value) and false otherwise */
  public boolean isSetUrl_photo_b_MD() {
    return this.url_photo_b_MD != null;
  }

  public void setUrl_photo_b_MDIsSet(boolean value) {
    if (!value) {
      this.url_photo_b_MD = null;
    }
  }

  public String getUrl_photo_b_LD() {
    return this.url_photo_b_LD;
  }

  public TBoble setUrl_photo_b_LD(String url_photo_b_LD) {
    this.url_photo_b_LD = url_photo_b_LD;
    return this;
  }

  public void unsetUrl_photo_b_LD() {
    this.url_photo_b_LD = null;
  }

  /** Returns true if field url_photo_b_LD is set (has been assigned a value) and false otherwise */
  public boolean isSetUrl_photo_b_LD() {
    return this.url_photo_b_LD != null;
  }

  public void setUrl_photo_b_LDIsSet(boolean value) {
    if (!value) {
      this.url_photo_b_LD = null;
    }
  }

  public String getPisteaudio_mp3() {
    return this.pisteaudio_mp3;
  }

  /**
   * The mp3 and ogg track fields are independent, so either, both or neither may be set.
   */
  public TBoble setPisteaudio_mp3(String pisteaudio_mp3) {
    this.pisteaudio_mp3 = pisteaudio_mp3;
    return this;
  }

  public void unsetPisteaudio_mp3() {
    this.pisteaudio_mp3 = null;
  }

  /** Returns true if field pisteaudio_mp3 is set (has been assigned a value) and false otherwise */
  public boolean isSetPisteaudio_mp3() {
    return this.pisteaudio_mp3 != null;
  }

  public void setPisteaudio_mp3IsSet(boolean value) {
    if (!value) {
      this.pisteaudio_mp3 = null;
    }
  }

  public String getPisteaudio_ogg() {
    return this.pisteaudio_ogg;
  }

  public TBoble setPisteaudio_ogg(String pisteaudio_ogg) {
    this.pisteaudio_ogg = pisteaudio_ogg;
    return this;
  }

  public void unsetPisteaudio_ogg() {
    this.pisteaudio_ogg = null;
  }

  /** Returns true if field pisteaudio_ogg is set (has been assigned a value) and false otherwise */
  public boolean isSetPisteaudio_ogg() {
    return this.pisteaudio_ogg != null;
  }

  public void setPisteaudio_oggIsSet(boolean value) {
    if (!value) {
      this.pisteaudio_ogg = null;
    }
  }

  public TShared getShared() {
    return this.shared;
  }

  /**
   * Shares the reference just as setAuteur does; the copy constructor or deepCopy is the way to
   * get an independent TShared.
   */
  public TBoble setShared(TShared shared) {
    this.shared = shared;
    return this;
  }

  public void unsetShared() {
    this.shared = null;
  }

  /** Returns true if field shared is set (has been assigned a value) and false otherwise */
  public boolean isSetShared() {
    return this.shared != null;
  }

  public void setSharedIsSet(boolean value) {
    if (!value) {
      this.shared = null;
    }
  }

  public long getLikeCounts() {
    return this.likeCounts;
  }

  public TBoble setLikeCounts(long likeCounts) {
    this.likeCounts = likeCounts;
    // Bit 8. The count is stored as given and is not derived from listLike, so the two can
    // disagree.
    setLikeCountsIsSet(true);
    return this;
  }

  public void unsetLikeCounts() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LIKECOUNTS_ISSET_ID);
  }

  /** Returns true if field likeCounts is set (has been assigned a value) and false otherwise */
  public boolean isSetLikeCounts() {
    return EncodingUtils.testBit(__isset_bitfield, __LIKECOUNTS_ISSET_ID);
  }

  public void setLikeCountsIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LIKECOUNTS_ISSET_ID, value);
  }

  public String getUrl_photo_b_thumb() {
    return this.url_photo_b_thumb;
  }

  public TBoble setUrl_photo_b_thumb(String url_photo_b_thumb) {
    this.url_photo_b_thumb = url_photo_b_thumb;
    return this;
  }

  public void unsetUrl_photo_b_thumb() {
    this.url_photo_b_thumb = null;
  }

  /** Returns true if field url_photo_b_thumb is set (has been assigned a value) and false otherwise */
  public boolean isSetUrl_photo_b_thumb() {
    return this.url_photo_b_thumb != null;
  }

  public void setUrl_photo_b_thumbIsSet(boolean value) {
    if (!value) {
      this.url_photo_b_thumb = null;
    }
  }

  public String getTag1() {
    return this.tag1;
  }

  public TBoble setTag1(String tag1) {
    this.tag1 = tag1;
    return this;
  }

  public void unsetTag1() {
    this.tag1 = null;
  }

  /** Returns true if field tag1 is set (has been assigned a value) and false otherwise */
  public boolean isSetTag1() {
    return this.tag1 != null;
  }

  public void setTag1IsSet(boolean value) {
    if (!value) {
      this.tag1 = null;
    }
  }

  public String getTag2() {
    return this.tag2;
  }

  public TBoble setTag2(String tag2) {
    this.tag2 = tag2;
    return this;
  }

  public void unsetTag2() {
    this.tag2 = null;
  }

  /** Returns true if field tag2 is set (has been assigned a value) and false otherwise */
  public boolean isSetTag2() {
    return this.tag2 != null;
  }

  public void setTag2IsSet(boolean value) {
    if (!value) {
      this.tag2 = null;
    }
  }

  public String getPictureKey() {
    return this.pictureKey;
  }

  public TBoble setPictureKey(String pictureKey) {
    this.pictureKey = pictureKey;
    return this;
  }

  public void unsetPictureKey() {
    this.pictureKey = null;
  }

  /** Returns true if field pictureKey is set (has been assigned a value) and false otherwise */
  public boolean isSetPictureKey() {
    return this.pictureKey != null;
  }

  public void setPictureKeyIsSet(boolean value) {
    if (!value) {
      this.pictureKey = null;
    }
  }

  public double getTotalDuration() {
    return this.totalDuration;
  }

  public TBoble setTotalDuration(double totalDuration) {
    this.totalDuration = totalDuration;
    // Bit 9 marks totalDuration. remainingDuration is a separate field with bit 10.
    setTotalDurationIsSet(true);
    return this;
  }

  public void unsetTotalDuration() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TOTALDURATION_ISSET_ID);
  }

  /** Returns true if field totalDuration is set (has been assigned a value) and false otherwise */
  public boolean isSetTotalDuration() {
    return EncodingUtils.testBit(__isset_bitfield, __TOTALDURATION_ISSET_ID);
  }

  public void setTotalDurationIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TOTALDURATION_ISSET_ID, value);
  }

  public double getRemainingDuration() {
    return this.remainingDuration;
  }

  public TBoble setRemainingDuration(double remainingDuration) {
    this.remainingDuration = remainingDuration;
    // Bit 10. The value is stored as given, with no relation to totalDuration checked here.
    setRemainingDurationIsSet(true);
    return this;
  }

  public void unsetRemainingDuration() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __REMAININGDURATION_ISSET_ID);
  }

  /** Returns true if field remainingDuration is set (has been assigned a value) and false otherwise */
  public boolean isSetRemainingDuration() {
    return EncodingUtils.testBit(__isset_bitfield, __REMAININGDURATION_ISSET_ID);
  }

  public void setRemainingDurationIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __REMAININGDURATION_ISSET_ID, value);
  }

  public boolean isIsPaused() {
    return this.isPaused;
  }

  public TBoble setIsPaused(boolean isPaused) {
    this.isPaused = isPaused;
    // Bit 11. isPaused and isLoadingAudioFile, bit 12, are separate flags, and both may be true at
    // once.
    setIsPausedIsSet(true);
    return this;
  }

  public void unsetIsPaused() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISPAUSED_ISSET_ID);
  }

  /** Returns true if field isPaused is set (has been assigned a value) and false otherwise */
  public boolean isSetIsPaused() {
    return EncodingUtils.testBit(__isset_bitfield, __ISPAUSED_ISSET_ID);
  }

  public void setIsPausedIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISPAUSED_ISSET_ID, value);
  }

  public boolean isIsLoadingAudioFile() {
    return this.isLoadingAudioFile;
  }

  public TBoble setIsLoadingAudioFile(boolean isLoadingAudioFile) {
    this.isLoadingAudioFile = isLoadingAudioFile;
    setIsLoadingAudioFileIsSet(true);
    return this;
  }

  public void unsetIsLoadingAudioFile() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISLOADINGAUDIOFILE_ISSET_ID);
  }

  /** Returns true if field isLoadingAudioFile is set (has been assigned a value) and false otherwise */
  public boolean isSetIsLoadingAudioFile() {
    return EncodingUtils.testBit(__isset_bitfield, __ISLOADINGAUDIOFILE_ISSET_ID);
  }

  public void setIsLoadingAudioFileIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISLOADINGAUDIOFILE_ISSET_ID, value);
  }

  public long getTag() {
    return this.tag;
  }

  public TBoble setTag(long tag) {
    this.tag = tag;
    // Bit 13. This numeric tag is separate from the string fields tag1 and tag2, which count as
    // set only when non-null.
    setTagIsSet(true);
    return this;
  }

  public void unsetTag() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TAG_ISSET_ID);
  }

  /** Returns true if field tag is set (has been assigned a value) and false otherwise */
  public boolean isSetTag() {
    return EncodingUtils.testBit(__isset_bitfield, __TAG_ISSET_ID);
  }

  public void setTagIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TAG_ISSET_ID, value);
  }

  public boolean isHasLiked() {
    return this.hasLiked;
  }

  public TBoble setHasLiked(boolean hasLiked) {
    this.hasLiked = hasLiked;
    // Bit 14. The flag is stored as given and is not computed from listLike.
    setHasLikedIsSet(true);
    return this;
  }

  public void unsetHasLiked() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __HASLIKED_ISSET_ID);
  }

  /** Returns true if field hasLiked is set (has been assigned a value) and false otherwise */
  public boolean isSetHasLiked() {
    return EncodingUtils.testBit(__isset_bitfield, __HASLIKED_ISSET_ID);
  }

  public void setHasLikedIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __HASLIKED_ISSET_ID, value);
  }

  public long getCommentsCount() {
    return this.commentsCount;
  }

  public TBoble setCommentsCount(long commentsCount) {
    this.commentsCount = commentsCount;
    // Bit 15 is the last bit the short holds; with all sixteen primitives set the bitfield is
    // 0xFFFF, which reads as -1 when viewed as a short.
    setCommentsCountIsSet(true);
    return this;
  }

  public void unsetCommentsCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __COMMENTSCOUNT_ISSET_ID);
  }

  /** Returns true if field commentsCount is set (has been assigned a value) and false otherwise */
  public boolean isSetCommentsCount() {
    return EncodingUtils.testBit(__isset_bitfield, __COMMENTSCOUNT_ISSET_ID);
  }

  public void setCommentsCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __COMMENTSCOUNT_ISSET_ID, value);
  }

  public String getBobleKey() {
    return this.bobleKey;
  }

  public TBoble setBobleKey(String bobleKey) {
    // Last field by id; like the other strings it counts as set exactly when non-null.
    this.bobleKey = bobleKey;
    return this;
  }

  public void unsetBobleKey() {
    this.bobleKey = null;
  }

  /** Returns true if field bobleKey is set (has been assigned a value) and false otherwise */
  public boolean isSetBobleKey() {
    return this.bobleKey != null;
  }

  public void setBobleKeyIsSet(boolean value) {
    if (!value) {
      this.bobleKey = null;
    }
  }

  /**
   * Generic setter for code that works through _Fields rather than named methods. A null value
   * unsets the field; any other value is cast to the field's Java type and passed to the named
   * setter. A value of the wrong class throws ClassCastException, and boxed primitives are
   * unboxed, so a Long for BOBLE_ID sets both the value and its bit.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case LIST_LIKE:
      // For a primitive, null clears only the set bit, and the stored value stays as it was.
      if (value == null) {
        unsetListLike();
      } else {
        // The cast checks only that the value is a List, because generic element types are erased
        // at run time; elements of another class are stored and fail only when later used as
        // TLike.
        setListLike((List<TLike>)value);
      }
      break;

    case AUTEUR:
      if (value == null) {
        unsetAuteur();
      } else {
        setAuteur((TUser)value);
      }
      break;

    case IS_ONE_TIME_PLAY:
      if (value == null) {
        unsetIsOneTimePlay();
      } else {
        // Casts to Boolean and then unboxes. An Integer here throws ClassCastException rather than
        // being converted.
        setIsOneTimePlay((Boolean)value);
      }
      break;

    case BOBLE_ID:
      if (value == null) {
        unsetBobleId();
      } else {
        // Requires a Long specifically: an Integer such as 5 is not widened and throws
        // ClassCastException, and the same applies to every I64 field below.
        setBobleId((Long)value);
      }
      break;

    case LATITUDE:
      if (value == null) {
        unsetLatitude();
      } else {
        // Requires a Double; a Float or Integer throws ClassCastException instead of being
        // widened.
        setLatitude((Double)value);
      }
      break;

    case LONGITUDE:
      if (value == null) {
        unsetLongitude();
      } else {
        setLongitude((Double)value);
      }
      break;

    case DATE_CREA_B:
      if (value == null) {
        unsetDate_crea_b();
      } else {
        setDate_crea_b((String)value);
      }
      break;

    case DESC:
      if (value == null) {
        unsetDesc();
      } else {
        setDesc((String)value);
      }
      break;

    case NB_ECOUTE:
      if (value == null) {
        unsetNb_ecoute();
      } else {
        setNb_ecoute((Long)value);
      }
      break;

    case ADRESSE:
      if (value == null) {
        unsetAdresse();
      } else {
        setAdresse((String)value);
      }
      break;

    case TYPE:
      if (value == null) {
        unsetType();
      } else {
        setType((Long)value);
      }
      break;

    case URL:
      if (value == null) {
        unsetUrl();
      } else {
        setUrl((String)value);
      }
      break;

    case VISIBLE:
      if (value == null) {
        unsetVisible();
      } else {
        setVisible((Boolean)value);
      }
      break;

    case IS_PICTURE:
      if (value == null) {
        unsetIsPicture();
      } else {
        setIsPicture((Boolean)value);
      }
      break;

    case URL_PHOTO_B__HD:
      if (value == null) {
        unsetUrl_photo_b_HD();
      } else {
        setUrl_photo_b_HD((String)value);
      }
      break;

    case URL_PHOTO_B__XHD:
      if (value == null) {
        unsetUrl_photo_b_XHD();
      } else {
        setUrl_photo_b_XHD((String)value);
      }
      break;

    case URL_PHOTO_B__MD:
      if (value == null) {
        unsetUrl_photo_b_MD();
      } else {
        setUrl_photo_b_MD((String)value);
      }
      break;

    case URL_PHOTO_B__LD:
      if (value == null) {
        unsetUrl_photo_b_LD();
      } else {
        setUrl_photo_b_LD((String)value);
      }
      break;

    case PISTEAUDIO_MP3:
      if (value == null) {
        unsetPisteaudio_mp3();
      } else {
        setPisteaudio_mp3((String)value);
      }
      break;

    case PISTEAUDIO_OGG:
      if (value == null) {
        unsetPisteaudio_ogg();
      } else {
        setPisteaudio_ogg((String)value);
      }
      break;

    case SHARED:
      if (value == null) {
        unsetShared();
      } else {
        setShared((TShared)value);
      }
      break;

    case LIKE_COUNTS:
      if (value == null) {
        unsetLikeCounts();
      } else {
        setLikeCounts((Long)value);
      }
      break;

    case URL_PHOTO_B_THUMB:
      if (value == null) {
        unsetUrl_photo_b_thumb();
      } else {
        setUrl_photo_b_thumb((String)value);
      }
      break;

    case TAG1:
      if (value == null) {
        unsetTag1();
      } else {
        setTag1((String)value);
      }
      break;

    case TAG2:
      if (value == null) {
        unsetTag2();
      } else {
        setTag2((String)value);
      }
      break;

    case PICTURE_KEY:
      if (value == null) {
        unsetPictureKey();
      } else {
        setPictureKey((String)value);
      }
      break;

    case TOTAL_DURATION:
      if (value == null) {
        unsetTotalDuration();
      } else {
        setTotalDuration((Double)value);
      }
      break;

    case REMAINING_DURATION:
      if (value == null) {
        unsetRemainingDuration();
      } else {
        setRemainingDuration((Double)value);
      }
      break;

    case IS_PAUSED:
      if (value == null) {
        unsetIsPaused();
      } else {
        setIsPaused((Boolean)value);
      }
      break;

    case IS_LOADING_AUDIO_FILE:
      if (value == null) {
        unsetIsLoadingAudioFile();
      } else {
        setIsLoadingAudioFile((Boolean)value);
      }
      break;

    case TAG:
      if (value == null) {
        unsetTag();
      } else {
        setTag((Long)value);
      }
      break;

    case HAS_LIKED:
      if (value == null) {
        unsetHasLiked();
      } else {
        setHasLiked((Boolean)value);
      }
      break;

    case COMMENTS_COUNT:
      if (value == null) {
        unsetCommentsCount();
      } else {
        setCommentsCount((Long)value);
      }
      break;

    case BOBLE_KEY:
      if (value == null) {
        unsetBobleKey();
      } else {
        setBobleKey((String)value);
      }
      break;

    }
  }

  /**
   * Generic getter paired with setFieldValue. References come back as stored, possibly null, and
   * primitives are boxed. Primitive values are returned even when unset, so an unset bobleId comes
   * back as Long 0; use isSet to tell the cases apart.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case LIST_LIKE:
      return getListLike();

    case AUTEUR:
      return getAuteur();

    case IS_ONE_TIME_PLAY:
      return Boolean.valueOf(isIsOneTimePlay());

    case BOBLE_ID:
      return Long.valueOf(getBobleId());

    case LATITUDE:
      return Double.valueOf(getLatitude());

    case LONGITUDE:
      return Double.valueOf(getLongitude());

    case DATE_CREA_B:
      return getDate_crea_b();

    case DESC:
      return getDesc();

    case NB_ECOUTE:
      return Long.valueOf(getNb_ecoute());

    case ADRESSE:
      return getAdresse();

    case TYPE:
      return Long.valueOf(getType());

    case URL:
      return getUrl();

    case VISIBLE:
      return Boolean.valueOf(isVisible());

    case IS_PICTURE:
      return Boolean.valueOf(isIsPicture());

    case URL_PHOTO_B__HD:
      return getUrl_photo_b_HD();

    case URL_PHOTO_B__XHD:
      return getUrl_photo_b_XHD();

    case URL_PHOTO_B__MD:
      return getUrl_photo_b_MD();

    case URL_PHOTO_B__LD:
      return getUrl_photo_b_LD();

    case PISTEAUDIO_MP3:
      return getPisteaudio_mp3();

    case PISTEAUDIO_OGG:
      return getPisteaudio_ogg();

    case SHARED:
      return getShared();

    case LIKE_COUNTS:
      return Long.valueOf(getLikeCounts());

    case URL_PHOTO_B_THUMB:
      return getUrl_photo_b_thumb();

    case TAG1:
      return getTag1();

    case TAG2:
      return getTag2();

    case PICTURE_KEY:
      return getPictureKey();

    case TOTAL_DURATION:
      return Double.valueOf(getTotalDuration());

    case REMAINING_DURATION:
      return Double.valueOf(getRemainingDuration());

    case IS_PAUSED:
      return Boolean.valueOf(isIsPaused());

    case IS_LOADING_AUDIO_FILE:
      return Boolean.valueOf(isIsLoadingAudioFile());

    case TAG:
      return Long.valueOf(getTag());

    case HAS_LIKED:
      return Boolean.valueOf(isHasLiked());

    case COMMENTS_COUNT:
      return Long.valueOf(getCommentsCount());

    case BOBLE_KEY:
      return getBobleKey();

    }
    // Reached only if a _Fields constant has no case above. A null field never gets this far,
    // because switching on a null enum throws NullPointerException.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue, a null field is rejected with IllegalArgumentException before the
    // switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    // Routes to the per-field checks: a null test for references, a bitfield test for primitives.
    switch (field) {
    case LIST_LIKE:
      return isSetListLike();
    case AUTEUR:
      return isSetAuteur();
    case IS_ONE_TIME_PLAY:
      return isSetIsOneTimePlay();
    case BOBLE_ID:
      return isSetBobleId();
    case LATITUDE:
      return isSetLatitude();
    case LONGITUDE:
      return isSetLongitude();
    case DATE_CREA_B:
      return isSetDate_crea_b();
    case DESC:
      return isSetDesc();
    case NB_ECOUTE:
      return isSetNb_ecoute();
    case ADRESSE:
      return isSetAdresse();
    case TYPE:
      return isSetType();
    case URL:
      return isSetUrl();
    case VISIBLE:
      return isSetVisible();
    case IS_PICTURE:
      return isSetIsPicture();
    case URL_PHOTO_B__HD:
      return isSetUrl_photo_b_HD();
    case URL_PHOTO_B__XHD:
      return isSetUrl_photo_b_XHD();
    case URL_PHOTO_B__MD:
      return isSetUrl_photo_b_MD();
    case URL_PHOTO_B__LD:
      return isSetUrl_photo_b_LD();
    case PISTEAUDIO_MP3:
      return isSetPisteaudio_mp3();
    case PISTEAUDIO_OGG:
      return isSetPisteaudio_ogg();
    case SHARED:
      return isSetShared();
    case LIKE_COUNTS:
      return isSetLikeCounts();
    case URL_PHOTO_B_THUMB:
      return isSetUrl_photo_b_thumb();
    case TAG1:
      return isSetTag1();
    case TAG2:
      return isSetTag2();
    case PICTURE_KEY:
      return isSetPictureKey();
    case TOTAL_DURATION:
      return isSetTotalDuration();
    case REMAINING_DURATION:
      return isSetRemainingDuration();
    case IS_PAUSED:
      return isSetIsPaused();
    case IS_LOADING_AUDIO_FILE:
      return isSetIsLoadingAudioFile();
    case TAG:
      return isSetTag();
    case HAS_LIKED:
      return isSetHasLiked();
    case COMMENTS_COUNT:
      return isSetCommentsCount();
    case BOBLE_KEY:
      return isSetBobleKey();
    }
    throw new IllegalStateException();
  }

  /**
   * Accepts only TBoble instances, subclasses included since it uses instanceof, and returns false
   * for anything else instead of throwing.
   */
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TBoble)
      return this.equals((TBoble)that);
    return false;
  }

  /**
   * Compares in id order and stops at the first difference. Reference fields must be both absent,
   * or both present and equal. Primitives are treated as always present, so their stored values
   * are compared directly whatever their set bits say.
   */
  public boolean equals(TBoble that) {
    if (that == null)
      return false;

    // A null reference on one side only is a mismatch, so an unset list and an empty list are not
    // equal.
    boolean this_present_listLike = true && this.isSetListLike();
    boolean that_present_listLike = true && that.isSetListLike();
    if (this_present_listLike || that_present_listLike) {
      if (!(this_present_listLike && that_present_listLike))
        return false;
      // List equality calls each TLike's equals in position order, so the same likes in a
      // different order compare unequal.
      if (!this.listLike.equals(that.listLike))
        return false;
    }

    boolean this_present_auteur = true && this.isSetAuteur();
    boolean that_present_auteur = true && that.isSetAuteur();
    if (this_present_auteur || that_present_auteur) {
      if (!(this_present_auteur && that_present_auteur))
        return false;
      // Once both authors are present, the nested records compare through TUser.equals.
      if (!this.auteur.equals(that.auteur))
        return false;
    }

    // Presence is fixed at true for primitives, so the block reduces to comparing the stored
    // values.
    boolean this_present_isOneTimePlay = true;
    boolean that_present_isOneTimePlay = true;
    if (this_present_isOneTimePlay || that_present_isOneTimePlay) {
      if (!(this_present_isOneTimePlay && that_present_isOneTimePlay))
        return false;
      if (this.isOneTimePlay != that.isOneTimePlay)
        return false;
    }

    boolean this_present_bobleId = true;
    boolean that_present_bobleId = true;
    if (this_present_bobleId || that_present_bobleId) {
      if (!(this_present_bobleId && that_present_bobleId))
        return false;
      if (this.bobleId != that.bobleId)
        return false;
    }

    boolean this_present_latitude = true;
    boolean that_present_latitude = true;
    if (this_present_latitude || that_present_latitude) {
      if (!(this_present_latitude && that_present_latitude))
        return false;
      // Doubles compare with !=, so a NaN latitude never equals another NaN, while 0.0 and -0.0
      // count as equal.
      if (this.latitude != that.latitude)
        return false;
    }

    boolean this_present_longitude = true;
    boolean that_present_longitude = true;
    if (this_present_longitude || that_present_longitude) {
      if (!(this_present_longitude && that_present_longitude))
        return false;
      if (this.longitude != that.longitude)
        return false;
    }

    boolean this_present_date_crea_b = true && this.isSetDate_crea_b();
    boolean that_present_date_crea_b = true && that.isSetDate_crea_b();
    if (this_present_date_crea_b || that_present_date_crea_b) {
      if (!(this_present_date_crea_b && that_present_date_crea_b))
        return false;
      if (!this.date_crea_b.equals(that.date_crea_b))
        return false;
    }

    boolean this_present_desc = true && this.isSetDesc();
    boolean that_present_desc = true && that.isSetDesc();
    if (this_present_desc || that_present_desc) {
      if (!(this_present_desc && that_present_desc))
        return false;
      if (!this.desc.equals(that.desc))
        return false;
    }

    boolean this_present_nb_ecoute = true;
    boolean that_present_nb_ecoute = true;
    if (this_present_nb_ecoute || that_present_nb_ecoute) {
      if (!(this_present_nb_ecoute && that_present_nb_ecoute))
        return false;
      if (this.nb_ecoute != that.nb_ecoute)
        return false;
    }

    boolean this_present_adresse = true && this.isSetAdresse();
    boolean that_present_adresse = true && that.isSetAdresse();
    if (this_present_adresse || that_present_adresse) {
      if (!(this_present_adresse && that_present_adresse))
        return false;
      if (!this.adresse.equals(that.adresse))
        return false;
    }

    boolean this_present_type = true;
    boolean that_present_type = true;
    if (this_present_type || that_present_type) {
      if (!(this_present_type && that_present_type))
        return false;
      if (this.type != that.type)
        return false;
    }

    boolean this_present_url = true && this.isSetUrl();
    boolean that_present_url = true && that.isSetUrl();
    if (this_present_url || that_present_url) {
      if (!(this_present_url && that_present_url))
        return false;
      if (!this.url.equals(that.url))
        return false;
    }

    boolean this_present_visible = true;
    boolean that_present_visible = true;
    if (this_present_visible || that_present_visible) {
      if (!(this_present_visible && that_present_visible))
        return false;
      if (this.visible != that.visible)
        return false;
    }

    boolean this_present_isPicture = true;
    boolean that_present_isPicture = true;
    if (this_present_isPicture || that_present_isPicture) {
      if (!(this_present_isPicture && that_present_isPicture))
        return false;
      if (this.isPicture != that.isPicture)
        return false;
    }

    boolean this_present_url_photo_b_HD = true && this.isSetUrl_photo_b_HD();
    boolean that_present_url_photo_b_HD = true && that.isSetUrl_photo_b_HD();
    if (this_present_url_photo_b_HD || that_present_url_photo_b_HD) {
      if (!(this_present_url_photo_b_HD && that_present_url_photo_b_HD))
        return false;
      if (!this.url_photo_b_HD.equals(that.url_photo_b_HD))
        return false;
    }

    boolean this_present_url_photo_b_XHD = true && this.isSetUrl_photo_b_XHD();
    boolean that_present_url_photo_b_XHD = true && that.isSetUrl_photo_b_XHD();
    if (this_present_url_photo_b_XHD || that_present_url_photo_b_XHD) {
      if (!(this_present_url_photo_b_XHD && that_present_url_photo_b_XHD))
        return false;
      if (!this.url_photo_b_XHD.equals(that.url_photo_b_XHD))
        return false;
    }

    boolean this_present_url_photo_b_MD = true && this.isSetUrl_photo_b_MD();
    boolean that_present_url_photo_b_MD = true && that.isSetUrl_photo_b_MD();
    if (this_present_url_photo_b_MD || that_present_url_photo_b_MD) {
      if (!(this_present_url_photo_b_MD && that_present_url_photo_b_MD))
        return false;
      if (!this.url_photo_b_MD.equals(that.url_photo_b_MD))
        return false;
    }

    boolean this_present_url_photo_b_LD = true && this.isSetUrl_photo_b_LD();
    boolean that_present_url_photo_b_LD = true && that.isSetUrl_photo_b_LD();
    if (this_present_url_photo_b_LD || that_present_url_photo_b_LD) {
      if (!(this_present_url_photo_b_LD && that_present_url_photo_b_LD))
        return false;
      if (!this.url_photo_b_LD.equals(that.url_photo_b_LD))
        return false;
    }

    boolean this_present_pisteaudio_mp3 = true && this.isSetPisteaudio_mp3();
    boolean that_present_pisteaudio_mp3 = true && that.isSetPisteaudio_mp3();
    if (this_present_pisteaudio_mp3 || that_present_pisteaudio_mp3) {
      if (!(this_present_pisteaudio_mp3 && that_present_pisteaudio_mp3))
        return false;
      if (!this.pisteaudio_mp3.equals(that.pisteaudio_mp3))
        return false;
    }

    boolean this_present_pisteaudio_ogg = true && this.isSetPisteaudio_ogg();
    boolean that_present_pisteaudio_ogg = true && that.isSetPisteaudio_ogg();
    if (this_present_pisteaudio_ogg || that_present_pisteaudio_ogg) {
      if (!(this_present_pisteaudio_ogg && that_present_pisteaudio_ogg))
        return false;
      if (!this.pisteaudio_ogg.equals(that.pisteaudio_ogg))
        return false;
    }

    boolean this_present_shared = true && this.isSetShared();
    boolean that_present_shared = true && that.isSetShared();
    if (this_present_shared || that_present_shared) {
      if (!(this_present_shared && that_present_shared))
        return false;
      // Compared through TShared.equals once both sides hold a shared record.
      if (!this.shared.equals(that.shared))
        return false;
    }

    boolean this_present_likeCounts = true;
    boolean that_present_likeCounts = true;
    if (this_present_likeCounts || that_present_likeCounts) {
      if (!(this_present_likeCounts && that_present_likeCounts))
        return false;
      if (this.likeCounts != that.likeCounts)
        return false;
    }

    boolean this_present_url_photo_b_thumb = true && this.isSetUrl_photo_b_thumb();
    boolean that_present_url_photo_b_thumb = true && that.isSetUrl_photo_b_thumb();
    if (this_present_url_photo_b_thumb || that_present_url_photo_b_thumb) {
      if (!(this_present_url_photo_b_thumb && that_present_url_photo_b_thumb))
        return false;
      if (!this.url_photo_b_thumb.equals(that.url_photo_b_thumb))
        return false;
    }

    boolean this_present_tag1 = true && this.isSetTag1();
    boolean that_present_tag1 = true && that.isSetTag1();
    if (this_present_tag1 || that_present_tag1) {
      if (!(this_present_tag1 && that_present_tag1))
        return false;
      if (!this.tag1.equals(that.tag1))
        return false;
    }

    boolean this_present_tag2 = true && this.isSetTag2();
    boolean that_present_tag2 = true && that.isSetTag2();
    if (this_present_tag2 || that_present_tag2) {
      if (!(this_present_tag2 && that_present_tag2))
        return false;
      if (!this.tag2.equals(that.tag2))
        return false;
    }

    boolean this_present_pictureKey = true && this.isSetPictureKey();
    boolean that_present_pictureKey = true && that.isSetPictureKey();
    if (this_present_pictureKey || that_present_pictureKey) {
      if (!(this_present_pictureKey && that_present_pictureKey))
        return false;
      if (!this.pictureKey.equals(that.pictureKey))
        return false;
    }

    boolean this_present_totalDuration = true;
    boolean that_present_totalDuration = true;
    if (this_present_totalDuration || that_present_totalDuration) {
      if (!(this_present_totalDuration && that_present_totalDuration))
        return false;
      if (this.totalDuration != that.totalDuration)
        return false;
    }

    boolean this_present_remainingDuration = true;
    boolean that_present_remainingDuration = true;
    if (this_present_remainingDuration || that_present_remainingDuration) {
      if (!(this_present_remainingDuration && that_present_remainingDuration))
        return false;
      if (this.remainingDuration != that.remainingDuration)
        return false;
    }

    boolean this_present_isPaused = true;
    boolean that_present_isPaused = true;
    if (this_present_isPaused || that_present_isPaused) {
      if (!(this_present_isPaused && that_present_isPaused))
        return false;
      if (this.isPaused != that.isPaused)
        return false;
    }

    boolean this_present_isLoadingAudioFile = true;
    boolean that_present_isLoadingAudioFile = true;
    if (this_present_isLoadingAudioFile || that_present_isLoadingAudioFile) {
      if (!(this_present_isLoadingAudioFile && that_present_isLoadingAudioFile))
        return false;
      if (this.isLoadingAudioFile != that.isLoadingAudioFile)
        return false;
    }

    boolean this_present_tag = true;
    boolean that_present_tag = true;
    if (this_present_tag || that_present_tag) {
      if (!(this_present_tag && that_present_tag))
        return false;
      if (this.tag != that.tag)
        return false;
    }

    boolean this_present_hasLiked = true;
    boolean that_present_hasLiked = true;
    if (this_present_hasLiked || that_present_hasLiked) {
      if (!(this_present_hasLiked && that_present_hasLiked))
        return false;
      if (this.hasLiked != that.hasLiked)
        return false;
    }

    boolean this_present_commentsCount = true;
    boolean that_present_commentsCount = true;
    if (this_present_commentsCount || that_present_commentsCount) {
      if (!(this_present_commentsCount && that_present_commentsCount))
        return false;
      if (this.commentsCount != that.commentsCount)
        return false;
    }

    boolean this_present_bobleKey = true && this.isSetBobleKey();
    boolean that_present_bobleKey = true && that.isSetBobleKey();
    if (this_present_bobleKey || that_present_bobleKey) {
      if (!(this_present_bobleKey && that_present_bobleKey))
        return false;
      // Strings compare by content and case-sensitively, so "abc" and "ABC" differ.
      if (!this.bobleKey.equals(that.bobleKey))
        return false;
    }

    // Reached only when all 34 fields matched.
    return true;
  }

  /**
   * Appends each field's presence flag, then its value when present, to a commons-lang
   * HashCodeBuilder in id order. Primitives are always treated as present, so their values always
   * count.
   */
  @Override
  public int hashCode() {
    // The result depends on the exact sequence of appends below, so reordering or inserting one
    // changes every hash this method produces.
    HashCodeBuilder builder = new HashCodeBuilder();

    boolean present_listLike = true && (isSetListLike());
    // Appending the flag first makes a record with no list hash differently from one with a list,
    // before any value is mixed in.
    builder.append(present_listLike);
    if (present_listLike)
      builder.append(listLike);

    boolean present_auteur = true && (isSetAuteur());
    builder.append(present_auteur);
    if (present_auteur)
      builder.append(auteur);

    boolean present_isOneTimePlay = true;
    builder.append(present_isOneTimePlay);
    if (present_isOneTimePlay)
      builder.append(isOneTimePlay);

    boolean present_bobleId = true;
    builder.append(present_bobleId);
    if (present_bobleId)
      builder.append(bobleId);

    boolean present_latitude = true;
    builder.append(present_latitude);
    if (present_latitude)
      builder.append(latitude);

    boolean present_longitude = true;
    builder.append(present_longitude);
    if (present_longitude)
      builder.append(longitude);

    boolean present_date_crea_b = true && (isSetDate_crea_b());
    builder.append(present_date_crea_b);
    if (present_date_crea_b)
      builder.append(date_crea_b);

    boolean present_desc = true && (isSetDesc());
    builder.append(present_desc);
    if (present_desc)
      builder.append(desc);

    boolean present_nb_ecoute = true;
    builder.append(present_nb_ecoute);
    if (present_nb_ecoute)
      builder.append(nb_ecoute);

    boolean present_adresse = true && (isSetAdresse());
    builder.append(present_adresse);
    if (present_adresse)
      builder.append(adresse);

    boolean present_type = true;
    builder.append(present_type);
    if (present_type)
      builder.append(type);

    boolean present_url = true && (isSetUrl());
    builder.append(present_url);
    if (present_url)
      builder.append(url);

    boolean present_visible = true;
    builder.append(present_visible);
    if (present_visible)
      builder.append(visible);

    boolean present_isPicture = true;
    builder.append(present_isPicture);
    if (present_isPicture)
      builder.append(isPicture);

    boolean present_url_photo_b_HD = true && (isSetUrl_photo_b_HD());
    builder.append(present_url_photo_b_HD);
    if (present_url_photo_b_HD)
      builder.append(url_photo_b_HD);

    boolean present_url_photo_b_XHD = true && (isSetUrl_photo_b_XHD());
    builder.append(present_url_photo_b_XHD);
    if (present_url_photo_b_XHD)
      builder.append(url_photo_b_XHD);

    boolean present_url_photo_b_MD = true && (isSetUrl_photo_b_MD());
    builder.append(present_url_photo_b_MD);
    if (present_url_photo_b_MD)
      builder.append(url_photo_b_MD);

    boolean present_url_photo_b_LD = true && (isSetUrl_photo_b_LD());
    builder.append(present_url_photo_b_LD);
    if (present_url_photo_b_LD)
      builder.append(url_photo_b_LD);

    boolean present_pisteaudio_mp3 = true && (isSetPisteaudio_mp3());
    builder.append(present_pisteaudio_mp3);
    if (present_pisteaudio_mp3)
      builder.append(pisteaudio_mp3);

    boolean present_pisteaudio_ogg = true && (isSetPisteaudio_ogg());
    builder.append(present_pisteaudio_ogg);
    if (present_pisteaudio_ogg)
      builder.append(pisteaudio_ogg);

    boolean present_shared = true && (isSetShared());
    builder.append(present_shared);
    if (present_shared)
      builder.append(shared);

    boolean present_likeCounts = true;
    builder.append(present_likeCounts);
    if (present_likeCounts)
      builder.append(likeCounts);

    boolean present_url_photo_b_thumb = true && (isSetUrl_photo_b_thumb());
    builder.append(present_url_photo_b_thumb);
    if (present_url_photo_b_thumb)
      builder.append(url_photo_b_thumb);

    boolean present_tag1 = true && (isSetTag1());
    builder.append(present_tag1);
    if (present_tag1)
      builder.append(tag1);

    boolean present_tag2 = true && (isSetTag2());
    builder.append(present_tag2);
    if (present_tag2)
      builder.append(tag2);

    boolean present_pictureKey = true && (isSetPictureKey());
    builder.append(present_pictureKey);
    if (present_pictureKey)
      builder.append(pictureKey);

    boolean present_totalDuration = true;
    builder.append(present_totalDuration);
    if (present_totalDuration)
      builder.append(totalDuration);

    boolean present_remainingDuration = true;
    builder.append(present_remainingDuration);
    if (present_remainingDuration)
      builder.append(remainingDuration);

    boolean present_isPaused = true;
    builder.append(present_isPaused);
    if (present_isPaused)
      builder.append(isPaused);

    boolean present_isLoadingAudioFile = true;
    builder.append(present_isLoadingAudioFile);
    if (present_isLoadingAudioFile)
      builder.append(isLoadingAudioFile);

    boolean present_tag = true;
    builder.append(present_tag);
    if (present_tag)
      builder.append(tag);

    boolean present_hasLiked = true;
    builder.append(present_hasLiked);
    if (present_hasLiked)
      builder.append(hasLiked);

    boolean present_commentsCount = true;
    builder.append(present_commentsCount);
    if (present_commentsCount)
      builder.append(commentsCount);

    boolean present_bobleKey = true && (isSetBobleKey());
    builder.append(present_bobleKey);
    if (present_bobleKey)
      builder.append(bobleKey);

    // Folds everything appended above into the final int.
    return builder.toHashCode();
  }

  /**
   * Orders records field by field in id order. Within each field, set state decides first, with
   * unset sorting before set, and then the value decides when both are set; the first difference
   * wins. For primitives the set state comes from the bitfield, so a record with bobleId unset
   * sorts before one with bobleId set even when both hold 0.
   */
  public int compareTo(TBoble other) {
    // Records of different runtime classes are ordered by class name instead of by their fields.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    TBoble typedOther = (TBoble)other;

    // Boolean.compareTo puts false before true, so a record without a likes list sorts ahead of
    // one with a list, even an empty one.
    lastComparison = Boolean.valueOf(isSetListLike()).compareTo(typedOther.isSetListLike());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetListLike()) {
      // TBaseHelper compares the two lists element by element using each TLike's own ordering.
      lastComparison = TBaseHelper.compareTo(this.listLike, typedOther.listLike);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAuteur()).compareTo(typedOther.isSetAuteur());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAuteur()) {
      lastComparison = TBaseHelper.compareTo(this.auteur, typedOther.auteur);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsOneTimePlay()).compareTo(typedOther.isSetIsOneTimePlay());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsOneTimePlay()) {
      // TBaseHelper orders booleans with false before true.
      lastComparison = TBaseHelper.compareTo(this.isOneTimePlay, typedOther.isOneTimePlay);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBobleId()).compareTo(typedOther.isSetBobleId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBobleId()) {
      lastComparison = TBaseHelper.compareTo(this.bobleId, typedOther.bobleId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLatitude()).compareTo(typedOther.isSetLatitude());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLatitude()) {
      // Returns negative, zero or positive as this latitude is lower than, equal to or higher than
      // the other's.
      lastComparison = TBaseHelper.compareTo(this.latitude, typedOther.latitude);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLongitude()).compareTo(typedOther.isSetLongitude());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLongitude()) {
      lastComparison = TBaseHelper.compareTo(this.longitude, typedOther.longitude);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDate_crea_b()).compareTo(typedOther.isSetDate_crea_b());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDate_crea_b()) {
      // Strings compare lexicographically by char value, so "B" sorts before "a".
      lastComparison = TBaseHelper.compareTo(this.date_crea_b, typedOther.date_crea_b);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDesc()).compareTo(typedOther.isSetDesc());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDesc()) {
      lastComparison = TBaseHelper.compareTo(this.desc, typedOther.desc);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNb_ecoute()).compareTo(typedOther.isSetNb_ecoute());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNb_ecoute()) {
      lastComparison = TBaseHelper.compareTo(this.nb_ecoute, typedOther.nb_ecoute);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAdresse()).compareTo(typedOther.isSetAdresse());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAdresse()) {
      lastComparison = TBaseHelper.compareTo(this.adresse, typedOther.adresse);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetType()).compareTo(typedOther.isSetType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetType()) {
      lastComparison = TBaseHelper.compareTo(this.type, typedOther.type);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUrl()).compareTo(typedOther.isSetUrl());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrl()) {
      lastComparison = TBaseHelper.compareTo(this.url, typedOther.url);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVisible()).compareTo(typedOther.isSetVisible());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVisible()) {
      lastComparison = TBaseHelper.compareTo(this.visible, typedOther.visible);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsPicture()).compareTo(typedOther.isSetIsPicture());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsPicture()) {
      lastComparison = TBaseHelper.compareTo(this.isPicture, typedOther.isPicture);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUrl_photo_b_HD()).compareTo(typedOther.isSetUrl_photo_b_HD());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrl_photo_b_HD()) {
      lastComparison = TBaseHelper.compareTo(this.url_photo_b_HD, typedOther.url_photo_b_HD);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUrl_photo_b_XHD()).compareTo(typedOther.isSetUrl_photo_b_XHD());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrl_photo_b_XHD()) {
      lastComparison = TBaseHelper.compareTo(this.url_photo_b_XHD, typedOther.url_photo_b_XHD);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUrl_photo_b_MD()).compareTo(typedOther.isSetUrl_photo_b_MD());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrl_photo_b_MD()) {
      lastComparison = TBaseHelper.compareTo(this.url_photo_b_MD, typedOther.url_photo_b_MD);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUrl_photo_b_LD()).compareTo(typedOther.isSetUrl_photo_b_LD());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrl_photo_b_LD()) {
      lastComparison = TBaseHelper.compareTo(this.url_photo_b_LD, typedOther.url_photo_b_LD);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPisteaudio_mp3()).compareTo(typedOther.isSetPisteaudio_mp3());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPisteaudio_mp3()) {
      lastComparison = TBaseHelper.compareTo(this.pisteaudio_mp3, typedOther.pisteaudio_mp3);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPisteaudio_ogg()).compareTo(typedOther.isSetPisteaudio_ogg());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPisteaudio_ogg()) {
      lastComparison = TBaseHelper.compareTo(this.pisteaudio_ogg, typedOther.pisteaudio_ogg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetShared()).compareTo(typedOther.isSetShared());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetShared()) {
      // Nested shared records are compared through TBaseHelper using their own ordering.
      lastComparison = TBaseHelper.compareTo(this.shared, typedOther.shared);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLikeCounts()).compareTo(typedOther.isSetLikeCounts());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLikeCounts()) {
      lastComparison = TBaseHelper.compareTo(this.likeCounts, typedOther.likeCounts);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUrl_photo_b_thumb()).compareTo(typedOther.isSetUrl_photo_b_thumb());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrl_photo_b_thumb()) {
      lastComparison = TBaseHelper.compareTo(this.url_photo_b_thumb, typedOther.url_photo_b_thumb);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTag1()).compareTo(typedOther.isSetTag1());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTag1()) {
      lastComparison = TBaseHelper.compareTo(this.tag1, typedOther.tag1);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTag2()).compareTo(typedOther.isSetTag2());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTag2()) {
      lastComparison = TBaseHelper.compareTo(this.tag2, typedOther.tag2);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPictureKey()).compareTo(typedOther.isSetPictureKey());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPictureKey()) {
      lastComparison = TBaseHelper.compareTo(this.pictureKey, typedOther.pictureKey);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTotalDuration()).compareTo(typedOther.isSetTotalDuration());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTotalDuration()) {
      lastComparison = TBaseHelper.compareTo(this.totalDuration, typedOther.totalDuration);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRemainingDuration()).compareTo(typedOther.isSetRemainingDuration());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRemainingDuration()) {
      lastComparison = TBaseHelper.compareTo(this.remainingDuration, typedOther.remainingDuration);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsPaused()).compareTo(typedOther.isSetIsPaused());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsPaused()) {
      lastComparison = TBaseHelper.compareTo(this.isPaused, typedOther.isPaused);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsLoadingAudioFile()).compareTo(typedOther.isSetIsLoadingAudioFile());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsLoadingAudioFile()) {
      lastComparison = TBaseHelper.compareTo(this.isLoadingAudioFile, typedOther.isLoadingAudioFile);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTag()).compareTo(typedOther.isSetTag());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTag()) {
      lastComparison = TBaseHelper.compareTo(this.tag, typedOther.tag);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHasLiked()).compareTo(typedOther.isSetHasLiked());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHasLiked()) {
      lastComparison = TBaseHelper.compareTo(this.hasLiked, typedOther.hasLiked);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCommentsCount()).compareTo(typedOther.isSetCommentsCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCommentsCount()) {
      lastComparison = TBaseHelper.compareTo(this.commentsCount, typedOther.commentsCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBobleKey()).compareTo(typedOther.isSetBobleKey());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBobleKey()) {
      lastComparison = TBaseHelper.compareTo(this.bobleKey, typedOther.bobleKey);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Zero only when every field has the same set state and, where set, the same value.
    return 0;
  }

  /**
   * Lets generic Thrift code map a wire id to a constant; unknown ids give null.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // Asks the protocol which scheme class it uses and lets that scheme fill this object. Fields
    // absent from the input keep whatever values and set bits they already had, so call clear
    // before reusing a record.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    // Uses the same scheme lookup as read. When the standard scheme is chosen, validate runs
    // before anything is written, so a failing nested struct stops the write before any part of
    // this struct goes out.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * Builds a one-line dump of all 34 fields in id order as name:value pairs separated by commas.
   * Absent references print as null, and every primitive prints its raw value whether set or not.
   * The list and the nested structs print through their own toString.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TBoble(");
    boolean first = true;

    sb.append("listLike:");
    if (this.listLike == null) {
      // Null references print as the word null, so an unset field and a field holding the string
      // "null" look the same in the output.
      sb.append("null");
    } else {
      sb.append(this.listLike);
    }
    // first becomes false after the first field and never returns to true, so every later field is
    // preceded by a comma and a space.
    first = false;
    if (!first) sb.append(", ");
    sb.append("auteur:");
    if (this.auteur == null) {
      sb.append("null");
    } else {
      sb.append(this.auteur);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("isOneTimePlay:");
    // Primitives print their stored value with no hint of whether the field is set.
    sb.append(this.isOneTimePlay);
    first = false;
    if (!first) sb.append(", ");
    sb.append("bobleId:");
    sb.append(this.bobleId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("latitude:");
    sb.append(this.latitude);
    first = false;
    if (!first) sb.append(", ");
    sb.append("longitude:");
    sb.append(this.longitude);
    first = false;
    if (!first) sb.append(", ");
    sb.append("date_crea_b:");
    if (this.date_crea_b == null) {
      sb.append("null");
    } else {
      sb.append(this.date_crea_b);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("desc:");
    if (this.desc == null) {
      sb.append("null");
    } else {
      sb.append(this.desc);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("nb_ecoute:");
    sb.append(this.nb_ecoute);
    first = false;
    if (!first) sb.append(", ");
    sb.append("adresse:");
    if (this.adresse == null) {
      sb.append("null");
    } else {
      sb.append(this.adresse);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("type:");
    sb.append(this.type);
    first = false;
    if (!first) sb.append(", ");
    sb.append("url:");
    if (this.url == null) {
      sb.append("null");
    } else {
      sb.append(this.url);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("visible:");
    sb.append(this.visible);
    first = false;
    if (!first) sb.append(", ");
    sb.append("isPicture:");
    sb.append(this.isPicture);
    first = false;
    if (!first) sb.append(", ");
    sb.append("url_photo_b_HD:");
    if (this.url_photo_b_HD == null) {
      sb.append("null");
    } else {
      sb.append(this.url_photo_b_HD);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("url_photo_b_XHD:");
    if (this.url_photo_b_XHD == null) {
      sb.append("null");
    } else {
      sb.append(this.url_photo_b_XHD);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("url_photo_b_MD:");
    if (this.url_photo_b_MD == null) {
      sb.append("null");
    } else {
      sb.append(this.url_photo_b_MD);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("url_photo_b_LD:");
    if (this.url_photo_b_LD == null) {
      sb.append("null");
    } else {
      sb.append(this.url_photo_b_LD);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("pisteaudio_mp3:");
    if (this.pisteaudio_mp3 == null) {
      sb.append("null");
    } else {
      sb.append(this.pisteaudio_mp3);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("pisteaudio_ogg:");
    if (this.pisteaudio_ogg == null) {
      sb.append("null");
    } else {
      sb.append(this.pisteaudio_ogg);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("shared:");
    if (this.shared == null) {
      sb.append("null");
    } else {
      sb.append(this.shared);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("likeCounts:");
    sb.append(this.likeCounts);
    first = false;
    if (!first) sb.append(", ");
    sb.append("url_photo_b_thumb:");
    if (this.url_photo_b_thumb == null) {
      sb.append("null");
    } else {
      sb.append(this.url_photo_b_thumb);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("tag1:");
    if (this.tag1 == null) {
      sb.append("null");
    } else {
      sb.append(this.tag1);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("tag2:");
    if (this.tag2 == null) {
      sb.append("null");
    } else {
      sb.append(this.tag2);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("pictureKey:");
    if (this.pictureKey == null) {
      sb.append("null");
    } else {
      sb.append(this.pictureKey);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("totalDuration:");
    sb.append(this.totalDuration);
    first = false;
    if (!first) sb.append(", ");
    sb.append("remainingDuration:");
    sb.append(this.remainingDuration);
    first = false;
    if (!first) sb.append(", ");
    sb.append("isPaused:");
    sb.append(this.isPaused);
    first = false;
    if (!first) sb.append(", ");
    sb.append("isLoadingAudioFile:");
    sb.append(this.isLoadingAudioFile);
    first = false;
    if (!first) sb.append(", ");
    sb.append("tag:");
    sb.append(this.tag);
    first = false;
    if (!first) sb.append(", ");
    sb.append("hasLiked:");
    sb.append(this.hasLiked);
    first = false;
    if (!first) sb.append(", ");
    sb.append("commentsCount:");
    sb.append(this.commentsCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("bobleKey:");
    if (this.bobleKey == null) {
      sb.append("null");
    } else {
      sb.append(this.bobleKey);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks only the two nested structs, author first and then shared, and passes on whatever
   * TException they raise. No field of this record is required, so an empty record passes.
   */
  public void validate() throws TException {
    // check for sub-struct validity
    if (auteur != null) {
      auteur.validate();
    }
    if (shared != null) {
      shared.validate();
    }
  }

  /**
   * Hooks Java serialization into Thrift: the whole record is written with the compact protocol
   * straight onto the object stream. The serialized form is therefore the Thrift encoding rather
   * than Java's default form.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // The compact protocol reports the standard scheme, so validate runs first and all sixteen
      // primitives are written whether set or not.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      // Rethrown as IOException because that is the only checked exception writeObject may throw;
      // the TException stays attached as the cause.
      throw new IOException(te);
    }
  }

  /**
   * Reverses writeObject by reading one compact-protocol record from the stream into this
   * instance; the standard scheme then runs validate.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // The field ids read here must match the ones writeObject wrote, so renumbering fields makes
      // earlier serialized objects unreadable.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Registered under StandardScheme; each call returns a new scheme object, which holds no fields.
   */
  private static class TBobleStandardSchemeFactory implements SchemeFactory {
    public TBobleStandardScheme getScheme() {
      return new TBobleStandardScheme();
    }
  }

  /**
   * Field-tagged encoding: each field goes out with its id and type, so readers can skip ids they
   * do not know and fields may arrive in any order.
   */
  private static class TBobleStandardScheme extends StandardScheme<TBoble> {

    /**
     * Reads fields until a STOP marker, dispatching on the raw id. A known id whose wire type
     * differs from the expected one is skipped rather than failing, and so is any unknown id, so
     * data from a schema with more or fewer fields still loads.
     */
    public void read(TProtocol iprot, TBoble struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        // Each pass consumes one field header. The loop has no count and ends only at STOP.
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // LIST_LIKE
            if (schemeField.type == TType.LIST) {
              {
                // The list header gives the element count. The ArrayList is sized to it up front
                // and then filled by reading that many TLike structs in order.
                TList _list8 = iprot.readListBegin();
                struct.listLike = new ArrayList<TLike>(_list8.size);
                for (int _i9 = 0; _i9 < _list8.size; ++_i9)
                {
                  TLike _elem10;
                  // Each element is a fresh TLike that reads itself from the same protocol,
                  // leaving the stream just past it for the next element.
                  _elem10 = new TLike();
                  _elem10.read(iprot);
                  struct.listLike.add(_elem10);
                }
                iprot.readListEnd();
              }
              // Makes no change for a non-null list; it is paired with the assignment as in every
              // other case.
              struct.setListLikeIsSet(true);
            } else { 
              // Wrong wire type for id 1: TProtocolUtil.skip consumes a value of that type so that
              // the next field header lines up, and listLike keeps its previous value.
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // AUTEUR
            if (schemeField.type == TType.STRUCT) {
              // A new TUser replaces any previous author and then reads its own fields from the
              // stream.
              struct.auteur = new TUser();
              struct.auteur.read(iprot);
              struct.setAuteurIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // IS_ONE_TIME_PLAY
            if (schemeField.type == TType.BOOL) {
              // Primitive cases store the value and then set the bit; without the second call the
              // field would read back as unset even though it arrived.
              struct.isOneTimePlay = iprot.readBool();
              struct.setIsOneTimePlayIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // BOBLE_ID
            if (schemeField.type == TType.I64) {
              struct.bobleId = iprot.readI64();
              struct.setBobleIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // LATITUDE
            if (schemeField.type == TType.DOUBLE) {
              // For example, a DOUBLE field with id 5 lands in latitude and sets bit 2, while the
              // same id arriving as I64 is skipped and latitude keeps its old value.
              struct.latitude = iprot.readDouble();
              struct.setLatitudeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // LONGITUDE
            if (schemeField.type == TType.DOUBLE) {
              struct.longitude = iprot.readDouble();
              struct.setLongitudeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // DATE_CREA_B
            if (schemeField.type == TType.STRING) {
              // Strings are read whole. An empty string arrives as a set, non-null field, which
              // differs from an absent one.
              struct.date_crea_b = iprot.readString();
              struct.setDate_crea_bIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // DESC
            if (schemeField.type == TType.STRING) {
              struct.desc = iprot.readString();
              struct.setDescIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // NB_ECOUTE
            if (schemeField.type == TType.I64) {
              struct.nb_ecoute = iprot.readI64();
              struct.setNb_ecouteIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // ADRESSE
            if (schemeField.type == TType.STRING) {
              struct.adresse = iprot.readString();
              struct.setAdresseIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // TYPE
            if (schemeField.type == TType.I64) {
              struct.type = iprot.readI64();
              struct.setTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // URL
            if (schemeField.type == TType.STRING) {
              struct.url = iprot.readString();
              struct.setUrlIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // VISIBLE
            if (schemeField.type == TType.BOOL) {
              struct.visible = iprot.readBool();
              struct.setVisibleIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // IS_PICTURE
            if (schemeField.type == TType.BOOL) {
              struct.isPicture = iprot.readBool();
              struct.setIsPictureIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 15: // URL_PHOTO_B__HD
            if (schemeField.type == TType.STRING) {
              struct.url_photo_b_HD = iprot.readString();
              struct.setUrl_photo_b_HDIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 16: // URL_PHOTO_B__XHD
            if (schemeField.type == TType.STRING) {
              struct.url_photo_b_XHD = iprot.readString();
              struct.setUrl_photo_b_XHDIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 17: // URL_PHOTO_B__MD
            if (schemeField.type == TType.STRING) {
              struct.url_photo_b_MD = iprot.readString();
              struct.setUrl_photo_b_MDIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 18: // URL_PHOTO_B__LD
            if (schemeField.type == TType.STRING) {
              struct.url_photo_b_LD = iprot.readString();
              struct.setUrl_photo_b_LDIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 19: // PISTEAUDIO_MP3
            if (schemeField.type == TType.STRING) {
              struct.pisteaudio_mp3 = iprot.readString();
              struct.setPisteaudio_mp3IsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 20: // PISTEAUDIO_OGG
            if (schemeField.type == TType.STRING) {
              struct.pisteaudio_ogg = iprot.readString();
              struct.setPisteaudio_oggIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 21: // SHARED
            if (schemeField.type == TType.STRUCT) {
              // Like the author, the shared sub-struct is rebuilt from scratch and reads itself
              // from the stream.
              struct.shared = new TShared();
              struct.shared.read(iprot);
              struct.setSharedIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 22: // LIKE_COUNTS
            if (schemeField.type == TType.I64) {
              struct.likeCounts = iprot.readI64();
              struct.setLikeCountsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 23: // URL_PHOTO_B_THUMB
            if (schemeField.type == TType.STRING) {
              struct.url_photo_b_thumb = iprot.readString();
              struct.setUrl_photo_b_thumbIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 24: // TAG1
            if (schemeField.type == TType.STRING) {
              struct.tag1 = iprot.readString();
              struct.setTag1IsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 25: // TAG2
            if (schemeField.type == TType.STRING) {
              struct.tag2 = iprot.readString();
              struct.setTag2IsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 26: // PICTURE_KEY
            if (schemeField.type == TType.STRING) {
              struct.pictureKey = iprot.readString();
              struct.setPictureKeyIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 27: // TOTAL_DURATION
            if (schemeField.type == TType.DOUBLE) {
              struct.totalDuration = iprot.readDouble();
              struct.setTotalDurationIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 28: // REMAINING_DURATION
            if (schemeField.type == TType.DOUBLE) {
              struct.remainingDuration = iprot.readDouble();
              struct.setRemainingDurationIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 29: // IS_PAUSED
            if (schemeField.type == TType.BOOL) {
              struct.isPaused = iprot.readBool();
              struct.setIsPausedIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 30: // IS_LOADING_AUDIO_FILE
            if (schemeField.type == TType.BOOL) {
              struct.isLoadingAudioFile = iprot.readBool();
              struct.setIsLoadingAudioFileIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 31: // TAG
            if (schemeField.type == TType.I64) {
              struct.tag = iprot.readI64();
              struct.setTagIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 32: // HAS_LIKED
            if (schemeField.type == TType.BOOL) {
              struct.hasLiked = iprot.readBool();
              struct.setHasLikedIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 33: // COMMENTS_COUNT
            if (schemeField.type == TType.I64) {
              struct.commentsCount = iprot.readI64();
              struct.setCommentsCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 34: // BOBLE_KEY
            if (schemeField.type == TType.STRING) {
              struct.bobleKey = iprot.readString();
              struct.setBobleKeyIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Ids outside 1 to 34 are consumed and dropped, so a peer that sends extra fields does
            // not break reading.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Closes the field whether it was stored or skipped, keeping the protocol's field framing
        // balanced.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Runs only after the whole struct has been consumed, so a nested validation failure leaves
      // this object holding the values already read.
      struct.validate();
    }

    /**
     * Validation comes first, so nested struct errors surface before anything of this struct is
     * written. Reference fields are written only when non-null, but the sixteen primitives are
     * always written with their current values, even when their bits are clear.
     */
    public void write(TProtocol oprot, TBoble struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // An absent list writes no field at all. An empty list writes a field holding a zero-length
      // list, which the reader restores as an empty, set list.
      if (struct.listLike != null) {
        oprot.writeFieldBegin(LIST_LIKE_FIELD_DESC);
        {
          // The header declares STRUCT elements and the current size, taken once here, so the list
          // must not change while it is being written.
          oprot.writeListBegin(new TList(TType.STRUCT, struct.listLike.size()));
          for (TLike _iter11 : struct.listLike)
          {
            _iter11.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.auteur != null) {
        oprot.writeFieldBegin(AUTEUR_FIELD_DESC);
        struct.auteur.write(oprot);
        oprot.writeFieldEnd();
      }
      // Primitives have no null to test, so this one and the other primitives are written every
      // time. A reader of this output therefore marks all sixteen primitives set.
      oprot.writeFieldBegin(IS_ONE_TIME_PLAY_FIELD_DESC);
      oprot.writeBool(struct.isOneTimePlay);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(BOBLE_ID_FIELD_DESC);
      oprot.writeI64(struct.bobleId);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(LATITUDE_FIELD_DESC);
      oprot.writeDouble(struct.latitude);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(LONGITUDE_FIELD_DESC);
      oprot.writeDouble(struct.longitude);
      oprot.writeFieldEnd();
      if (struct.date_crea_b != null) {
        oprot.writeFieldBegin(DATE_CREA_B_FIELD_DESC);
        oprot.writeString(struct.date_crea_b);
        oprot.writeFieldEnd();
      }
      if (struct.desc != null) {
        oprot.writeFieldBegin(DESC_FIELD_DESC);
        oprot.writeString(struct.desc);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(NB_ECOUTE_FIELD_DESC);
      oprot.writeI64(struct.nb_ecoute);
      oprot.writeFieldEnd();
      if (struct.adresse != null) {
        oprot.writeFieldBegin(ADRESSE_FIELD_DESC);
        oprot.writeString(struct.adresse);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(TYPE_FIELD_DESC);
      oprot.writeI64(struct.type);
      oprot.writeFieldEnd();
      if (struct.url != null) {
        oprot.writeFieldBegin(URL_FIELD_DESC);
        oprot.writeString(struct.url);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(VISIBLE_FIELD_DESC);
      oprot.writeBool(struct.visible);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(IS_PICTURE_FIELD_DESC);
      oprot.writeBool(struct.isPicture);
      oprot.writeFieldEnd();
      if (struct.url_photo_b_HD != null) {
        oprot.writeFieldBegin(URL_PHOTO_B__HD_FIELD_DESC);
        oprot.writeString(struct.url_photo_b_HD);
        oprot.writeFieldEnd();
      }
      if (struct.url_photo_b_XHD != null) {
        oprot.writeFieldBegin(URL_PHOTO_B__XHD_FIELD_DESC);
        oprot.writeString(struct.url_photo_b_XHD);
        oprot.writeFieldEnd();
      }
      if (struct.url_photo_b_MD != null) {
        oprot.writeFieldBegin(URL_PHOTO_B__MD_FIELD_DESC);
        oprot.writeString(struct.url_photo_b_MD);
        oprot.writeFieldEnd();
      }
      if (struct.url_photo_b_LD != null) {
        oprot.writeFieldBegin(URL_PHOTO_B__LD_FIELD_DESC);
        oprot.writeString(struct.url_photo_b_LD);
        oprot.writeFieldEnd();
      }
      if (struct.pisteaudio_mp3 != null) {
        oprot.writeFieldBegin(PISTEAUDIO_MP3_FIELD_DESC);
        oprot.writeString(struct.pisteaudio_mp3);
        oprot.writeFieldEnd();
      }
      if (struct.pisteaudio_ogg != null) {
        oprot.writeFieldBegin(PISTEAUDIO_OGG_FIELD_DESC);
        oprot.writeString(struct.pisteaudio_ogg);
        oprot.writeFieldEnd();
      }
      if (struct.shared != null) {
        oprot.writeFieldBegin(SHARED_FIELD_DESC);
        struct.shared.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(LIKE_COUNTS_FIELD_DESC);
      oprot.writeI64(struct.likeCounts);
      oprot.writeFieldEnd();
      if (struct.url_photo_b_thumb != null) {
        oprot.writeFieldBegin(URL_PHOTO_B_THUMB_FIELD_DESC);
        oprot.writeString(struct.url_photo_b_thumb);
        oprot.writeFieldEnd();
      }
      if (struct.tag1 != null) {
        oprot.writeFieldBegin(TAG1_FIELD_DESC);
        oprot.writeString(struct.tag1);
        oprot.writeFieldEnd();
      }
      if (struct.tag2 != null) {
        oprot.writeFieldBegin(TAG2_FIELD_DESC);
        oprot.writeString(struct.tag2);
        oprot.writeFieldEnd();
      }
      if (struct.pictureKey != null) {
        oprot.writeFieldBegin(PICTURE_KEY_FIELD_DESC);
        oprot.writeString(struct.pictureKey);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(TOTAL_DURATION_FIELD_DESC);
      oprot.writeDouble(struct.totalDuration);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(REMAINING_DURATION_FIELD_DESC);
      oprot.writeDouble(struct.remainingDuration);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(IS_PAUSED_FIELD_DESC);
      oprot.writeBool(struct.isPaused);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(IS_LOADING_AUDIO_FILE_FIELD_DESC);
      oprot.writeBool(struct.isLoadingAudioFile);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TAG_FIELD_DESC);
      oprot.writeI64(struct.tag);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(HAS_LIKED_FIELD_DESC);
      oprot.writeBool(struct.hasLiked);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(COMMENTS_COUNT_FIELD_DESC);
      oprot.writeI64(struct.commentsCount);
      oprot.writeFieldEnd();
      if (struct.bobleKey != null) {
        oprot.writeFieldBegin(BOBLE_KEY_FIELD_DESC);
        oprot.writeString(struct.bobleKey);
        oprot.writeFieldEnd();
      }
      // The STOP marker is what ends the reader's field loop; without it the reader would keep
      // reading past this struct.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Registered under TupleScheme; each call returns a new scheme object, which holds no fields.
   */
  private static class TBobleTupleSchemeFactory implements SchemeFactory {
    public TBobleTupleScheme getScheme() {
      return new TBobleTupleScheme();
    }
  }

  /**
   * Positional encoding: a 34-bit mask says which fields follow, then only those values in id
   * order, with no ids or types. Both ends must share the same field list and order, since nothing
   * in the data names a field.
   */
  private static class TBobleTupleScheme extends TupleScheme<TBoble> {

    @Override
    public void write(TProtocol prot, TBoble struct) throws TException {
      // The cast requires a TTupleProtocol; any other protocol reaching this method fails with
      // ClassCastException.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit n stands for field id n+1. Unlike the standard writer, primitives are flagged from
      // their set bits, so an unset primitive is left out entirely.
      BitSet optionals = new BitSet();
      if (struct.isSetListLike()) {
        optionals.set(0);
      }
      if (struct.isSetAuteur()) {
        optionals.set(1);
      }
      // isOneTimePlay has id 3, so it takes bit 2; the same offset of one holds for every field
      // below.
      if (struct.isSetIsOneTimePlay()) {
        optionals.set(2);
      }
      if (struct.isSetBobleId()) {
        optionals.set(3);
      }
      if (struct.isSetLatitude()) {
        optionals.set(4);
      }
      if (struct.isSetLongitude()) {
        optionals.set(5);
      }
      if (struct.isSetDate_crea_b()) {
        optionals.set(6);
      }
      if (struct.isSetDesc()) {
        optionals.set(7);
      }
      if (struct.isSetNb_ecoute()) {
        optionals.set(8);
      }
      if (struct.isSetAdresse()) {
        optionals.set(9);
      }
      if (struct.isSetType()) {
        optionals.set(10);
      }
      if (struct.isSetUrl()) {
        optionals.set(11);
      }
      if (struct.isSetVisible()) {
        optionals.set(12);
      }
      if (struct.isSetIsPicture()) {
        optionals.set(13);
      }
      if (struct.isSetUrl_photo_b_HD()) {
        optionals.set(14);
      }
      if (struct.isSetUrl_photo_b_XHD()) {
        optionals.set(15);
      }
      if (struct.isSetUrl_photo_b_MD()) {
        optionals.set(16);
      }
      if (struct.isSetUrl_photo_b_LD()) {
        optionals.set(17);
      }
      if (struct.isSetPisteaudio_mp3()) {
        optionals.set(18);
      }
      if (struct.isSetPisteaudio_ogg()) {
        optionals.set(19);
      }
      if (struct.isSetShared()) {
        optionals.set(20);
      }
      if (struct.isSetLikeCounts()) {
        optionals.set(21);
      }
      if (struct.isSetUrl_photo_b_thumb()) {
        optionals.set(22);
      }
      if (struct.isSetTag1()) {
        optionals.set(23);
      }
      if (struct.isSetTag2()) {
        optionals.set(24);
      }
      if (struct.isSetPictureKey()) {
        optionals.set(25);
      }
      if (struct.isSetTotalDuration()) {
        optionals.set(26);
      }
      if (struct.isSetRemainingDuration()) {
        optionals.set(27);
      }
      if (struct.isSetIsPaused()) {
        optionals.set(28);
      }
      if (struct.isSetIsLoadingAudioFile()) {
        optionals.set(29);
      }
      if (struct.isSetTag()) {
        optionals.set(30);
      }
      if (struct.isSetHasLiked()) {
        optionals.set(31);
      }
      if (struct.isSetCommentsCount()) {
        optionals.set(32);
      }
      if (struct.isSetBobleKey()) {
        optionals.set(33);
      }
      // The mask always spans 34 bits. For example, a record with only bobleId and desc set sends
      // bits 3 and 7, followed by one i64 and one string.
      oprot.writeBitSet(optionals, 34);
      if (struct.isSetListLike()) {
        {
          // The list goes out as a bare I32 count followed by the elements, with no element-type
          // header; the reader assumes TLike elements.
          oprot.writeI32(struct.listLike.size());
          for (TLike _iter12 : struct.listLike)
          {
            _iter12.write(oprot);
          }
        }
      }
      // Values follow in mask-bit order, so reordering any of these blocks without doing the same
      // in read misaligns every later field.
      if (struct.isSetAuteur()) {
        struct.auteur.write(oprot);
      }
      if (struct.isSetIsOneTimePlay()) {
        oprot.writeBool(struct.isOneTimePlay);
      }
      if (struct.isSetBobleId()) {
        oprot.writeI64(struct.bobleId);
      }
      if (struct.isSetLatitude()) {
        oprot.writeDouble(struct.latitude);
      }
      if (struct.isSetLongitude()) {
        oprot.writeDouble(struct.longitude);
      }
      if (struct.isSetDate_crea_b()) {
        oprot.writeString(struct.date_crea_b);
      }
      if (struct.isSetDesc()) {
        oprot.writeString(struct.desc);
      }
      if (struct.isSetNb_ecoute()) {
        oprot.writeI64(struct.nb_ecoute);
      }
      if (struct.isSetAdresse()) {
        oprot.writeString(struct.adresse);
      }
      if (struct.isSetType()) {
        oprot.writeI64(struct.type);
      }
      if (struct.isSetUrl()) {
        oprot.writeString(struct.url);
      }
      if (struct.isSetVisible()) {
        oprot.writeBool(struct.visible);
      }
      if (struct.isSetIsPicture()) {
        oprot.writeBool(struct.isPicture);
      }
      if (struct.isSetUrl_photo_b_HD()) {
        oprot.writeString(struct.url_photo_b_HD);
      }
      if (struct.isSetUrl_photo_b_XHD()) {
        oprot.writeString(struct.url_photo_b_XHD);
      }
      if (struct.isSetUrl_photo_b_MD()) {
        oprot.writeString(struct.url_photo_b_MD);
      }
      if (struct.isSetUrl_photo_b_LD()) {
        oprot.writeString(struct.url_photo_b_LD);
      }
      if (struct.isSetPisteaudio_mp3()) {
        oprot.writeString(struct.pisteaudio_mp3);
      }
      if (struct.isSetPisteaudio_ogg()) {
        oprot.writeString(struct.pisteaudio_ogg);
      }
      if (struct.isSetShared()) {
        struct.shared.write(oprot);
      }
      if (struct.isSetLikeCounts()) {
        oprot.writeI64(struct.likeCounts);
      }
      if (struct.isSetUrl_photo_b_thumb()) {
        oprot.writeString(struct.url_photo_b_thumb);
      }
      if (struct.isSetTag1()) {
        oprot.writeString(struct.tag1);
      }
      if (struct.isSetTag2()) {
        oprot.writeString(struct.tag2);
      }
      if (struct.isSetPictureKey()) {
        oprot.writeString(struct.pictureKey);
      }
      if (struct.isSetTotalDuration()) {
        oprot.writeDouble(struct.totalDuration);
      }
      if (struct.isSetRemainingDuration()) {
        oprot.writeDouble(struct.remainingDuration);
      }
      if (struct.isSetIsPaused()) {
        oprot.writeBool(struct.isPaused);
      }
      if (struct.isSetIsLoadingAudioFile()) {
        oprot.writeBool(struct.isLoadingAudioFile);
      }
      if (struct.isSetTag()) {
        oprot.writeI64(struct.tag);
      }
      if (struct.isSetHasLiked()) {
        oprot.writeBool(struct.hasLiked);
      }
      if (struct.isSetCommentsCount()) {
        oprot.writeI64(struct.commentsCount);
      }
      if (struct.isSetBobleKey()) {
        oprot.writeString(struct.bobleKey);
      }
    }

    @Override
    public void read(TProtocol prot, TBoble struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // The width must be the same 34 the writer used, or the bits and the values after them go
      // out of step.
      BitSet incoming = iprot.readBitSet(34);
      if (incoming.get(0)) {
        {
          // The count comes straight from an I32 and is wrapped in a STRUCT TList, so the loop
          // below mirrors the standard reader.
          TList _list13 = new TList(TType.STRUCT, iprot.readI32());
          struct.listLike = new ArrayList<TLike>(_list13.size);
          for (int _i14 = 0; _i14 < _list13.size; ++_i14)
          {
            TLike _elem15;
            _elem15 = new TLike();
            // Each TLike reads itself through the tuple protocol, so the element encoding must
            // also match on both sides.
            _elem15.read(iprot);
            struct.listLike.add(_elem15);
          }
        }
        struct.setListLikeIsSet(true);
      }
      if (incoming.get(1)) {
        // The author is rebuilt from scratch rather than merged into any TUser already held.
        struct.auteur = new TUser();
        struct.auteur.read(iprot);
        struct.setAuteurIsSet(true);
      }
      if (incoming.get(2)) {
        // Reading a primitive here also sets its bit, so a tuple round trip preserves exactly
        // which primitives were set; a clear bit in the mask leaves the field untouched.
        struct.isOneTimePlay = iprot.readBool();
        struct.setIsOneTimePlayIsSet(true);
      }
      if (incoming.get(3)) {
        struct.bobleId = iprot.readI64();
        struct.setBobleIdIsSet(true);
      }
      if (incoming.get(4)) {
        struct.latitude = iprot.readDouble();
        struct.setLatitudeIsSet(true);
      }
      if (incoming.get(5)) {
        struct.longitude = iprot.readDouble();
        struct.setLongitudeIsSet(true);
      }
      if (incoming.get(6)) {
        struct.date_crea_b = iprot.readString();
        struct.setDate_crea_bIsSet(true);
      }
      if (incoming.get(7)) {
        struct.desc = iprot.readString();
        struct.setDescIsSet(true);
      }
      if (incoming.get(8)) {
        struct.nb_ecoute = iprot.readI64();
        struct.setNb_ecouteIsSet(true);
      }
      if (incoming.get(9)) {
        struct.adresse = iprot.readString();
        struct.setAdresseIsSet(true);
      }
      if (incoming.get(10)) {
        // Bit 10 carries type, id 11; it is read as a 64-bit value to match writeI64 on the other
        // side.
        struct.type = iprot.readI64();
        struct.setTypeIsSet(true);
      }
      if (incoming.get(11)) {
        struct.url = iprot.readString();
        struct.setUrlIsSet(true);
      }
      if (incoming.get(12)) {
        struct.visible = iprot.readBool();
        struct.setVisibleIsSet(true);
      }
      if (incoming.get(13)) {
        struct.isPicture = iprot.readBool();
        struct.setIsPictureIsSet(true);
      }
      if (incoming.get(14)) {
        struct.url_photo_b_HD = iprot.readString();
        struct.setUrl_photo_b_HDIsSet(true);
      }
      if (incoming.get(15)) {
        struct.url_photo_b_XHD = iprot.readString();
        struct.setUrl_photo_b_XHDIsSet(true);
      }
      if (incoming.get(16)) {
        struct.url_photo_b_MD = iprot.readString();
        struct.setUrl_photo_b_MDIsSet(true);
      }
      if (incoming.get(17)) {
        struct.url_photo_b_LD = iprot.readString();
        struct.setUrl_photo_b_LDIsSet(true);
      }
      if (incoming.get(18)) {
        struct.pisteaudio_mp3 = iprot.readString();
        struct.setPisteaudio_mp3IsSet(true);
      }
      if (incoming.get(19)) {
        struct.pisteaudio_ogg = iprot.readString();
        struct.setPisteaudio_oggIsSet(true);
      }
      if (incoming.get(20)) {
        struct.shared = new TShared();
        // Bit 20 carries the shared sub-struct, which reads its own tuple encoding from the
        // stream.
        struct.shared.read(iprot);
        struct.setSharedIsSet(true);
      }
      if (incoming.get(21)) {
        struct.likeCounts = iprot.readI64();
        struct.setLikeCountsIsSet(true);
      }
      if (incoming.get(22)) {
        struct.url_photo_b_thumb = iprot.readString();
        struct.setUrl_photo_b_thumbIsSet(true);
      }
      if (incoming.get(23)) {
        struct.tag1 = iprot.readString();
        struct.setTag1IsSet(true);
      }
      if (incoming.get(24)) {
        struct.tag2 = iprot.readString();
        struct.setTag2IsSet(true);
      }
      if (incoming.get(25)) {
        struct.pictureKey = iprot.readString();
        struct.setPictureKeyIsSet(true);
      }
      if (incoming.get(26)) {
        struct.totalDuration = iprot.readDouble();
        struct.setTotalDurationIsSet(true);
      }
      if (incoming.get(27)) {
        struct.remainingDuration = iprot.readDouble();
        struct.setRemainingDurationIsSet(true);
      }
      if (incoming.get(28)) {
        struct.isPaused = iprot.readBool();
        struct.setIsPausedIsSet(true);
      }
      if (incoming.get(29)) {
        struct.isLoadingAudioFile = iprot.readBool();
        struct.setIsLoadingAudioFileIsSet(true);
      }
      if (incoming.get(30)) {
        struct.tag = iprot.readI64();
        struct.setTagIsSet(true);
      }
      if (incoming.get(31)) {
        struct.hasLiked = iprot.readBool();
        struct.setHasLikedIsSet(true);
      }
      if (incoming.get(32)) {
        // Bit 32 carries commentsCount and sets bit 15 of this record's bitfield, so the two
        // numbering schemes differ and must not be mixed up.
        struct.commentsCount = iprot.readI64();
        struct.setCommentsCountIsSet(true);
      }
      if (incoming.get(33)) {
        // bobleKey is the final value. The tuple encoding has no end marker, so the mask alone
        // bounds what is read.
        struct.bobleKey = iprot.readString();
        struct.setBobleKeyIsSet(true);
      }
    }
  }

}
