/*
 * Holds one user record as a Thrift struct of 28 fields and converts it to and from the wire
 * through two encodings. Callers fill it through the public fields, through chaining setters, or
 * through setFieldValue keyed by the _Fields enum. read and write choose a scheme object from the
 * static schemes map, using the scheme class the protocol reports. The standard scheme tags each
 * value with its field id and type, while the tuple scheme writes a 28-bit presence mask and then
 * only the present values, in a fixed order. Presence of the eleven primitive fields is kept in
 * one shared short bit mask, and presence of every object field means non-null.
 */
package com.ixvetro.app.thrift.data;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * TUser : represente un utilisateur
 * 
 * 
*/
public class TUser implements org.apache.thrift.TBase<TUser, TUser._Fields>, java.io.Serializable, Cloneable {
  /**
   * Passed to writeStructBegin by the standard scheme only; the tuple scheme writes no struct
   * header at all, so this name never reaches a tuple stream.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TUser");

  /**
   * Each descriptor pairs a wire name, a TType and a field id. The standard writer emits the id
   * and type before each value, and the standard reader matches on the id alone. Changing an id
   * here without changing the matching case in read therefore breaks round trips.
   */
  private static final org.apache.thrift.protocol.TField USER_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("userId", org.apache.thrift.protocol.TType.I64, (short)1);
  private static final org.apache.thrift.protocol.TField USER_LAST_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("userLastName", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField USER_FIRST_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("userFirstName", org.apache.thrift.protocol.TType.STRING, (short)3);
  private static final org.apache.thrift.protocol.TField USER_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("userName", org.apache.thrift.protocol.TType.STRING, (short)4);
  private static final org.apache.thrift.protocol.TField DATE_CREATION_FIELD_DESC = new org.apache.thrift.protocol.TField("date_creation", org.apache.thrift.protocol.TType.STRING, (short)5);
  private static final org.apache.thrift.protocol.TField DATE_NAISS_FIELD_DESC = new org.apache.thrift.protocol.TField("date_naiss", org.apache.thrift.protocol.TType.STRING, (short)6);
  /**
   * sexe travels as an I64 like the counters below it; this class gives its values no meaning and
   * performs no range check on them.
   */
  private static final org.apache.thrift.protocol.TField SEXE_FIELD_DESC = new org.apache.thrift.protocol.TField("sexe", org.apache.thrift.protocol.TType.I64, (short)7);
  private static final org.apache.thrift.protocol.TField ADRESSE_FIELD_DESC = new org.apache.thrift.protocol.TField("adresse", org.apache.thrift.protocol.TType.STRING, (short)8);
  /**
   * Latitude and longitude are written as DOUBLE, so they keep full 64-bit precision on the wire
   * in both schemes.
   */
  private static final org.apache.thrift.protocol.TField USER_LATITUDE_FIELD_DESC = new org.apache.thrift.protocol.TField("userLatitude", org.apache.thrift.protocol.TType.DOUBLE, (short)9);
  private static final org.apache.thrift.protocol.TField USER_LONGITUDE_FIELD_DESC = new org.apache.thrift.protocol.TField("userLongitude", org.apache.thrift.protocol.TType.DOUBLE, (short)10);
  private static final org.apache.thrift.protocol.TField USER_PICTURE_URL_FIELD_DESC = new org.apache.thrift.protocol.TField("userPictureUrl", org.apache.thrift.protocol.TType.STRING, (short)11);
  private static final org.apache.thrift.protocol.TField TEXTE_FIELD_DESC = new org.apache.thrift.protocol.TField("texte", org.apache.thrift.protocol.TType.STRING, (short)12);
  private static final org.apache.thrift.protocol.TField NB_BUBBLES_FIELD_DESC = new org.apache.thrift.protocol.TField("nbBubbles", org.apache.thrift.protocol.TType.I64, (short)13);
  private static final org.apache.thrift.protocol.TField NB_FOLLOWERS_FIELD_DESC = new org.apache.thrift.protocol.TField("nbFollowers", org.apache.thrift.protocol.TType.I64, (short)14);
  private static final org.apache.thrift.protocol.TField NB_FOLLOWED_FIELD_DESC = new org.apache.thrift.protocol.TField("nbFollowed", org.apache.thrift.protocol.TType.I64, (short)15);
  private static final org.apache.thrift.protocol.TField TWT_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("twt_id", org.apache.thrift.protocol.TType.STRING, (short)16);
  private static final org.apache.thrift.protocol.TField TWT_TOKEN_FIELD_DESC = new org.apache.thrift.protocol.TField("twt_token", org.apache.thrift.protocol.TType.STRING, (short)17);
  private static final org.apache.thrift.protocol.TField TWT_SECRET_FIELD_DESC = new org.apache.thrift.protocol.TField("twt_secret", org.apache.thrift.protocol.TType.STRING, (short)18);
  /**
   * Ids 19 and 20 have descriptors but no doc comment on their fields; they are plain I64 values
   * handled like the other counters.
   */
  private static final org.apache.thrift.protocol.TField NB_NOTIFS_FIELD_DESC = new org.apache.thrift.protocol.TField("nbNotifs", org.apache.thrift.protocol.TType.I64, (short)19);
  private static final org.apache.thrift.protocol.TField CURRENT_STATE_FIELD_DESC = new org.apache.thrift.protocol.TField("currentState", org.apache.thrift.protocol.TType.I64, (short)20);
  private static final org.apache.thrift.protocol.TField VALID_ACCOUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("validAccount", org.apache.thrift.protocol.TType.BOOL, (short)21);
  /**
   * Id 23 follows 21 directly. No field uses id 22, so an incoming field tagged 22 reaches the
   * default branch of the standard reader and is skipped.
   */
  private static final org.apache.thrift.protocol.TField LIST_PHONE_NUMBER_FIELD_DESC = new org.apache.thrift.protocol.TField("listPhoneNumber", org.apache.thrift.protocol.TType.LIST, (short)23);
  private static final org.apache.thrift.protocol.TField URL_PIC__HD_FIELD_DESC = new org.apache.thrift.protocol.TField("url_pic_HD", org.apache.thrift.protocol.TType.STRING, (short)24);
  private static final org.apache.thrift.protocol.TField URL_PIC__XHD_FIELD_DESC = new org.apache.thrift.protocol.TField("url_pic_XHD", org.apache.thrift.protocol.TType.STRING, (short)25);
  private static final org.apache.thrift.protocol.TField URL_PIC__MD_FIELD_DESC = new org.apache.thrift.protocol.TField("url_pic_MD", org.apache.thrift.protocol.TType.STRING, (short)26);
  private static final org.apache.thrift.protocol.TField URL_PIC__LD_FIELD_DESC = new org.apache.thrift.protocol.TField("url_pic_LD", org.apache.thrift.protocol.TType.STRING, (short)27);
  private static final org.apache.thrift.protocol.TField URL_PIC_THUMB_FIELD_DESC = new org.apache.thrift.protocol.TField("url_pic_thumb", org.apache.thrift.protocol.TType.STRING, (short)28);
  private static final org.apache.thrift.protocol.TField FOLLOWED_FIELD_DESC = new org.apache.thrift.protocol.TField("followed", org.apache.thrift.protocol.TType.BOOL, (short)29);

  /**
   * Keyed by the scheme class that a protocol returns from getScheme(); read and write look up
   * their factory here. A protocol that reports any class other than the two registered below
   * makes get return null, and the following getScheme() call then throws a NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // StandardScheme serves the tagged protocols such as binary and compact, and TupleScheme
    // serves TTupleProtocol. Both factories are registered once, when the class is loaded.
    schemes.put(StandardScheme.class, new TUserStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TUserTupleSchemeFactory());
  }

  /**
   * Identifiant recu
   */
  public long userId;
  /**
   * Nom de l'utilisateur
   */
  public String userLastName;
  /**
   * Prenom de l'utilisateur
   */
  public String userFirstName;
  /**
   * Login de l'utilisateur
   */
  public String userName;
  /**
   * Date de creation du compte
   */
  public String date_creation;
  /**
   * Date de naissance
   */
  public String date_naiss;
  /**
   * Sexe
   */
  public long sexe;
  /**
   * Adresse postale
   */
  public String adresse;
  /**
   * Latitude geographique de l'utilisateur
   */
  public double userLatitude;
  /**
   * Longitude geographique de l'utilisateur
   */
  public double userLongitude;
  /**
   * Url de la photo de l'utilisateur
   */
  public String userPictureUrl;
  /**
   * Texte de presentation
   */
  public String texte;
  /**
   * Nombre de bulles
   */
  public long nbBubbles;
  /**
   * Nombre de followers
   */
  public long nbFollowers;
  /**
   * Nombre de comptes suivis
   */
  public long nbFollowed;
  /**
   * Identificant Twitter
   */
  public String twt_id;
  /**
   * Token Twitter
   */
  public String twt_token;
  /**
   * Secret Twitter
   */
  public String twt_secret;
  /**
   * Read and written as I64 under id 19. Like the other primitives, its presence is tracked by bit
   * 7 of __isset_bitfield and not by its value, so 0 can be either present or absent.
   */
  public long nbNotifs;
  /**
   * I64 under id 20, with presence in bit 8 of __isset_bitfield. This class gives no meaning to
   * particular values and stores whatever long it receives.
   */
  public long currentState;
  /**
   * Le compte a-t-il ete valide par l'utilisateur
   */
  public boolean validAccount;
  /**
   * Holds TPhoneNumber structs in insertion order. Null means unset. An empty list counts as set,
   * and both schemes still write it as a list of zero elements.
   */
  public List<TPhoneNumber> listPhoneNumber;
  /**
   * Url de la photo de l'utilisateur
   */
  public String url_pic_HD;
  /**
   * Url de la photo de l'utilisateur
   */
  public String url_pic_XHD;
  /**
   * Url de la photo de l'utilisateur
   */
  public String url_pic_MD;
  /**
   * Url de la photo de l'utilisateur
   */
  public String url_pic_LD;
  /**
   * Url de la photo de l'utilisateur
   */
  public String url_pic_thumb;
  /**
   * Si on suit le user
   */
  public boolean followed;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * Each constant carries the wire id and the name used as the byName key. The declaration order
     * matches the order of the ids, and the switches and comparisons below visit fields in that
     * same order.
     */
    USER_ID((short)1, "userId"),
    USER_LAST_NAME((short)2, "userLastName"),
    USER_FIRST_NAME((short)3, "userFirstName"),
    USER_NAME((short)4, "userName"),
    DATE_CREATION((short)5, "date_creation"),
    DATE_NAISS((short)6, "date_naiss"),
    SEXE((short)7, "sexe"),
    ADRESSE((short)8, "adresse"),
    USER_LATITUDE((short)9, "userLatitude"),
    USER_LONGITUDE((short)10, "userLongitude"),
    USER_PICTURE_URL((short)11, "userPictureUrl"),
    TEXTE((short)12, "texte"),
    NB_BUBBLES((short)13, "nbBubbles"),
    NB_FOLLOWERS((short)14, "nbFollowers"),
    NB_FOLLOWED((short)15, "nbFollowed"),
    TWT_ID((short)16, "twt_id"),
    TWT_TOKEN((short)17, "twt_token"),
    TWT_SECRET((short)18, "twt_secret"),
    NB_NOTIFS((short)19, "nbNotifs"),
    CURRENT_STATE((short)20, "currentState"),
    VALID_ACCOUNT((short)21, "validAccount"),
    /**
     * This constant has id 23 and the previous one has 21, so no constant answers to 22.
     */
    LIST_PHONE_NUMBER((short)23, "listPhoneNumber"),
    URL_PIC__HD((short)24, "url_pic_HD"),
    URL_PIC__XHD((short)25, "url_pic_XHD"),
    URL_PIC__MD((short)26, "url_pic_MD"),
    URL_PIC__LD((short)27, "url_pic_LD"),
    URL_PIC_THUMB((short)28, "url_pic_thumb"),
    FOLLOWED((short)29, "followed");

    /**
     * Filled once in the static block below from each constant's field name. findByName therefore
     * matches the wire names exactly, case and underscores included, such as "url_pic_HD".
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // EnumSet.allOf visits constants in declaration order. The names are all distinct, so no
      // entry overwrites another.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Maps a wire id to its constant through an explicit switch. The ids 0 and 22, any negative
      // id and anything above 29 all reach default and yield null, which the standard reader and
      // fieldForId rely on.
      switch(fieldId) {
        case 1: // USER_ID
          return USER_ID;
        case 2: // USER_LAST_NAME
          return USER_LAST_NAME;
        case 3: // USER_FIRST_NAME
          return USER_FIRST_NAME;
        case 4: // USER_NAME
          return USER_NAME;
        case 5: // DATE_CREATION
          return DATE_CREATION;
        case 6: // DATE_NAISS
          return DATE_NAISS;
        case 7: // SEXE
          return SEXE;
        case 8: // ADRESSE
          return ADRESSE;
        case 9: // USER_LATITUDE
          return USER_LATITUDE;
        case 10: // USER_LONGITUDE
          return USER_LONGITUDE;
        case 11: // USER_PICTURE_URL
          return USER_PICTURE_URL;
        case 12: // TEXTE
          return TEXTE;
        case 13: // NB_BUBBLES
          return NB_BUBBLES;
        case 14: // NB_FOLLOWERS
          return NB_FOLLOWERS;
        case 15: // NB_FOLLOWED
          return NB_FOLLOWED;
        case 16: // TWT_ID
          return TWT_ID;
        case 17: // TWT_TOKEN
          return TWT_TOKEN;
        case 18: // TWT_SECRET
          return TWT_SECRET;
        case 19: // NB_NOTIFS
          return NB_NOTIFS;
        case 20: // CURRENT_STATE
          return CURRENT_STATE;
        case 21: // VALID_ACCOUNT
          return VALID_ACCOUNT;
        case 23: // LIST_PHONE_NUMBER
          return LIST_PHONE_NUMBER;
        case 24: // URL_PIC__HD
          return URL_PIC__HD;
        case 25: // URL_PIC__XHD
          return URL_PIC__XHD;
        case 26: // URL_PIC__MD
          return URL_PIC__MD;
        case 27: // URL_PIC__LD
          return URL_PIC__LD;
        case 28: // URL_PIC_THUMB
          return URL_PIC_THUMB;
        case 29: // FOLLOWED
          return FOLLOWED;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Wraps findByThriftId for callers that treat an unknown id as an error; for example, an id
      // of 22 throws IllegalArgumentException with the message "Field 22 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Returns null for unknown names. A null name also returns null, since HashMap permits
      // looking up a null key.
      return byName.get(name);
    }

    /**
     * Both values are fixed per constant when the enum is initialised and are exposed through the
     * TFieldIdEnum getters below.
     */
    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __USERID_ISSET_ID = 0;
  private static final int __SEXE_ISSET_ID = 1;
  private static final int __USERLATITUDE_ISSET_ID = 2;
  private static final int __USERLONGITUDE_ISSET_ID = 3;
  private static final int __NBBUBBLES_ISSET_ID = 4;
  private static final int __NBFOLLOWERS_ISSET_ID = 5;
  private static final int __NBFOLLOWED_ISSET_ID = 6;
  private static final int __NBNOTIFS_ISSET_ID = 7;
  private static final int __CURRENTSTATE_ISSET_ID = 8;
  private static final int __VALIDACCOUNT_ISSET_ID = 9;
  private static final int __FOLLOWED_ISSET_ID = 10;
  /**
   * Eleven flags, bits 0 to 10, fit in this short. EncodingUtils returns a new value instead of
   * changing one in place, so every helper assigns its result back. Example: after setUserId and
   * then setSexe, the field holds binary 11, which is 3.
   */
  private short __isset_bitfield = 0;
  /**
   * Public, unmodifiable map from each _Fields constant to its name, requirement and value type.
   * Generic Thrift tooling finds it through the static registry call at the end of this block.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // EnumMap iterates in the enum's declaration order, so the published metadata lists fields in
    // the order of their ids.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    // Every entry below uses TFieldRequirementType.DEFAULT. No field is marked required, which
    // matches the empty body of validate().
    tmpMap.put(_Fields.USER_ID, new org.apache.thrift.meta_data.FieldMetaData("userId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.USER_LAST_NAME, new org.apache.thrift.meta_data.FieldMetaData("userLastName", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.USER_FIRST_NAME, new org.apache.thrift.meta_data.FieldMetaData("userFirstName", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.USER_NAME, new org.apache.thrift.meta_data.FieldMetaData("userName", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.DATE_CREATION, new org.apache.thrift.meta_data.FieldMetaData("date_creation", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.DATE_NAISS, new org.apache.thrift.meta_data.FieldMetaData("date_naiss", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.SEXE, new org.apache.thrift.meta_data.FieldMetaData("sexe", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.ADRESSE, new org.apache.thrift.meta_data.FieldMetaData("adresse", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.USER_LATITUDE, new org.apache.thrift.meta_data.FieldMetaData("userLatitude", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.DOUBLE)));
    tmpMap.put(_Fields.USER_LONGITUDE, new org.apache.thrift.meta_data.FieldMetaData("userLongitude", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.DOUBLE)));
    tmpMap.put(_Fields.USER_PICTURE_URL, new org.apache.thrift.meta_data.FieldMetaData("userPictureUrl", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.TEXTE, new org.apache.thrift.meta_data.FieldMetaData("texte", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.NB_BUBBLES, new org.apache.thrift.meta_data.FieldMetaData("nbBubbles", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.NB_FOLLOWERS, new org.apache.thrift.meta_data.FieldMetaData("nbFollowers", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.NB_FOLLOWED, new org.apache.thrift.meta_data.FieldMetaData("nbFollowed", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.TWT_ID, new org.apache.thrift.meta_data.FieldMetaData("twt_id", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.TWT_TOKEN, new org.apache.thrift.meta_data.FieldMetaData("twt_token", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.TWT_SECRET, new org.apache.thrift.meta_data.FieldMetaData("twt_secret", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.NB_NOTIFS, new org.apache.thrift.meta_data.FieldMetaData("nbNotifs", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.CURRENT_STATE, new org.apache.thrift.meta_data.FieldMetaData("currentState", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.VALID_ACCOUNT, new org.apache.thrift.meta_data.FieldMetaData("validAccount", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL)));
    // Nested metadata: a LIST whose elements are TPhoneNumber structs. This lets readers of the
    // metadata descend into the element type.
    tmpMap.put(_Fields.LIST_PHONE_NUMBER, new org.apache.thrift.meta_data.FieldMetaData("listPhoneNumber", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, 
            new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, TPhoneNumber.class))));
    tmpMap.put(_Fields.URL_PIC__HD, new org.apache.thrift.meta_data.FieldMetaData("url_pic_HD", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.URL_PIC__XHD, new org.apache.thrift.meta_data.FieldMetaData("url_pic_XHD", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.URL_PIC__MD, new org.apache.thrift.meta_data.FieldMetaData("url_pic_MD", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.URL_PIC__LD, new org.apache.thrift.meta_data.FieldMetaData("url_pic_LD", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.URL_PIC_THUMB, new org.apache.thrift.meta_data.FieldMetaData("url_pic_thumb", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.FOLLOWED, new org.apache.thrift.meta_data.FieldMetaData("followed", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL)));
    // Wrapping the map makes the public field read-only. The EnumMap built above is not kept
    // anywhere else.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map under TUser.class, so FieldMetaData can return it for the class without
    // needing an instance.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TUser.class, metaDataMap);
  }

  /**
   * Leaves every object field null and every isset bit clear, so isSet reports false for all 28
   * fields. The primitives read as 0, 0.0 or false.
   */
  public TUser() {
  }

  /**
   * Marks all eleven primitive fields as set whatever values are passed, so a userId of 0 still
   * counts as present. Each object argument counts as set only when it is non-null.
   */
  public TUser(
    long userId,
    String userLastName,
    String userFirstName,
    String userName,
    String date_creation,
    String date_naiss,
    long sexe,
    String adresse,
    double userLatitude,
    double userLongitude,
    String userPictureUrl,
    String texte,
    long nbBubbles,
    long nbFollowers,
    long nbFollowed,
    String twt_id,
    String twt_token,
    String twt_secret,
    long nbNotifs,
    long currentState,
    boolean validAccount,
    List<TPhoneNumber> listPhoneNumber,
    String url_pic_HD,
    String url_pic_XHD,
    String url_pic_MD,
    String url_pic_LD,
    String url_pic_thumb,
    boolean followed)
  {
    this();
    this.userId = userId;
    setUserIdIsSet(true);
    this.userLastName = userLastName;
    this.userFirstName = userFirstName;
    this.userName = userName;
    this.date_creation = date_creation;
    this.date_naiss = date_naiss;
    this.sexe = sexe;
    setSexeIsSet(true);
    this.adresse = adresse;
    this.userLatitude = userLatitude;
    setUserLatitudeIsSet(true);
    this.userLongitude = userLongitude;
    setUserLongitudeIsSet(true);
    this.userPictureUrl = userPictureUrl;
    this.texte = texte;
    this.nbBubbles = nbBubbles;
    setNbBubblesIsSet(true);
    this.nbFollowers = nbFollowers;
    setNbFollowersIsSet(true);
    this.nbFollowed = nbFollowed;
    setNbFollowedIsSet(true);
    this.twt_id = twt_id;
    this.twt_token = twt_token;
    this.twt_secret = twt_secret;
    this.nbNotifs = nbNotifs;
    setNbNotifsIsSet(true);
    this.currentState = currentState;
    setCurrentStateIsSet(true);
    this.validAccount = validAccount;
    setValidAccountIsSet(true);
    // The caller's list is stored by reference, not copied, so later changes to that list show
    // through this object.
    this.listPhoneNumber = listPhoneNumber;
    this.url_pic_HD = url_pic_HD;
    this.url_pic_XHD = url_pic_XHD;
    this.url_pic_MD = url_pic_MD;
    this.url_pic_LD = url_pic_LD;
    this.url_pic_thumb = url_pic_thumb;
    this.followed = followed;
    setFollowedIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TUser(TUser other) {
    // Copies the whole presence mask in one assignment, so each primitive keeps both its value and
    // its set or unset state.
    __isset_bitfield = other.__isset_bitfield;
    this.userId = other.userId;
    // Strings are immutable, so sharing the reference is enough. A null source field stays null,
    // because isSet for object fields is a non-null test.
    if (other.isSetUserLastName()) {
      this.userLastName = other.userLastName;
    }
    if (other.isSetUserFirstName()) {
      this.userFirstName = other.userFirstName;
    }
    if (other.isSetUserName()) {
      this.userName = other.userName;
    }
    if (other.isSetDate_creation()) {
      this.date_creation = other.date_creation;
    }
    if (other.isSetDate_naiss()) {
      this.date_naiss = other.date_naiss;
    }
    this.sexe = other.sexe;
    if (other.isSetAdresse()) {
      this.adresse = other.adresse;
    }
    this.userLatitude = other.userLatitude;
    this.userLongitude = other.userLongitude;
    if (other.isSetUserPictureUrl()) {
      this.userPictureUrl = other.userPictureUrl;
    }
    if (other.isSetTexte()) {
      this.texte = other.texte;
    }
    this.nbBubbles = other.nbBubbles;
    this.nbFollowers = other.nbFollowers;
    this.nbFollowed = other.nbFollowed;
    if (other.isSetTwt_id()) {
      this.twt_id = other.twt_id;
    }
    if (other.isSetTwt_token()) {
      this.twt_token = other.twt_token;
    }
    if (other.isSetTwt_secret()) {
      this.twt_secret = other.twt_secret;
    }
    this.nbNotifs = other.nbNotifs;
    this.currentState = other.currentState;
    this.validAccount = other.validAccount;
    // Rebuilds the list element by element through the TPhoneNumber copy constructor, so edits to
    // a phone number in either object do not reach the other. An empty source list yields an empty
    // list that still counts as set.
    if (other.isSetListPhoneNumber()) {
      List<TPhoneNumber> __this__listPhoneNumber = new ArrayList<TPhoneNumber>();
      for (TPhoneNumber other_element : other.listPhoneNumber) {
        __this__listPhoneNumber.add(new TPhoneNumber(other_element));
      }
      this.listPhoneNumber = __this__listPhoneNumber;
    }
    if (other.isSetUrl_pic_HD()) {
      this.url_pic_HD = other.url_pic_HD;
    }
    if (other.isSetUrl_pic_XHD()) {
      this.url_pic_XHD = other.url_pic_XHD;
    }
    if (other.isSetUrl_pic_MD()) {
      this.url_pic_MD = other.url_pic_MD;
    }
    if (other.isSetUrl_pic_LD()) {
      this.url_pic_LD = other.url_pic_LD;
    }
    if (other.isSetUrl_pic_thumb()) {
      this.url_pic_thumb = other.url_pic_thumb;
    }
    this.followed = other.followed;
  }

  /**
   * Same as the copy constructor; it satisfies the TBase contract, which returns the copy typed as
   * TUser.
   */
  public TUser deepCopy() {
    return new TUser(this);
  }

  @Override
  public void clear() {
    setUserIdIsSet(false);
    this.userId = 0;
    this.userLastName = null;
    this.userFirstName = null;
    this.userName = null;
    this.date_creation = null;
    this.date_naiss = null;
    setSexeIsSet(false);
    this.sexe = 0;
    this.adresse = null;
    setUserLatitudeIsSet(false);
    this.userLatitude = 0.0;
    setUserLongitudeIsSet(false);
    this.userLongitude = 0.0;
    this.userPictureUrl = null;
    this.texte = null;
    setNbBubblesIsSet(false);
    this.nbBubbles = 0;
    setNbFollowersIsSet(false);
    this.nbFollowers = 0;
    setNbFollowedIsSet(false);
    this.nbFollowed = 0;
    this.twt_id = null;
    this.twt_token = null;
    this.twt_secret = null;
    setNbNotifsIsSet(false);
    this.nbNotifs = 0;
    setCurrentStateIsSet(false);
    this.currentState = 0;
    setValidAccountIsSet(false);
    this.validAccount = false;
    this.listPhoneNumber = null;
    this.url_pic_HD = null;
    this.url_pic_XHD = null;
    this.url_pic_MD = null;
    this.url_pic_LD = null;
    this.url_pic_thumb = null;
    setFollowedIsSet(false);
    this.followed = false;
  }

  /**
   * Identifiant recu
   */
  public long getUserId() {
    // Returns the stored value even when the field is unset. A caller that must tell absent from 0
    // has to check isSetUserId first.
    return this.userId;
  }

  /**
   * Identifiant recu
   */
  public TUser setUserId(long userId) {
    // Setting the bit together with the value lets a deliberate 0 survive the tuple scheme, which
    // writes only primitives whose bit is on. Returning this allows setter calls to be chained.
    this.userId = userId;
    setUserIdIsSet(true);
    return this;
  }

  public void unsetUserId() {
    // Clears only the flag. The old number stays in userId, and the standard writer, equals and
    // hashCode still use it.
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __USERID_ISSET_ID);
  }

  /** Returns true if field userId is set (has been assigned a value) and false otherwise */
  public boolean isSetUserId() {
    // Tests bit 0 of __isset_bitfield. The standard reader sets it whenever field 1 arrives, even
    // when the value is 0.
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __USERID_ISSET_ID);
  }

  public void setUserIdIsSet(boolean value) {
    // Used by the readers and the setters. Passing false is equivalent to unsetUserId.
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __USERID_ISSET_ID, value);
  }

  /**
   * Nom de l'utilisateur
   */
  public String getUserLastName() {
    return this.userLastName;
  }

  /**
   * Nom de l'utilisateur
   */
  public TUser setUserLastName(String userLastName) {
    // Passing null here is the same as unsetting the field, because presence of an object field is
    // defined as non-null.
    this.userLastName = userLastName;
    return this;
  }

  /**
   * Equivalent to setUserLastName(null). The standard writer then omits field 2 entirely.
   */
  public void unsetUserLastName() {
    this.userLastName = null;
  }

  /** Returns true if field userLastName is set (has been assigned a value) and false otherwise */
  public boolean isSetUserLastName() {
    // There is no separate flag for object fields; an empty string "" still counts as set and is
    // written.
    return this.userLastName != null;
  }

  /**
   * Only false has an effect, which is to null the field. true cannot create a value, so the
   * readers call it only after assigning one, where it does nothing.
   */
  public void setUserLastNameIsSet(boolean value) {
    if (!value) {
      this.userLastName = null;
    }
  }

  /**
   * Prenom de l'utilisateur
   */
  public String getUserFirstName() {
    return this.userFirstName;
  }

  /**
   * Prenom de l'utilisateur
   */
  public TUser setUserFirstName(String userFirstName) {
    this.userFirstName = userFirstName;
    return this;
  }

  public void unsetUserFirstName() {
    this.userFirstName = null;
  }

  /** Returns true if field userFirstName is set (has been assigned a value) and false otherwise */
  public boolean isSetUserFirstName() {
    // Non-null test. It is the only presence check used for this field by equals, hashCode,
    // compareTo and both writers.
    return this.userFirstName != null;
  }

  public void setUserFirstNameIsSet(boolean value) {
    if (!value) {
      this.userFirstName = null;
    }
  }

  /**
   * Login de l'utilisateur
   */
  public String getUserName() {
    return this.userName;
  }

  /**
   * Login de l'utilisateur
   */
  public TUser setUserName(String userName) {
    // No uniqueness or format check happens here. equals compares this string exactly, case
    // included.
    this.userName = userName;
    return this;
  }

  public void unsetUserName() {
    this.userName = null;
  }

  /** Returns true if field userName is set (has been assigned a value) and false otherwise */
  public boolean isSetUserName() {
    return this.userName != null;
  }

  public void setUserNameIsSet(boolean value) {
    if (!value) {
      this.userName = null;
    }
  }

  /**
   * Date de creation du compte
   */
  public String getDate_creation() {
    // Stored as raw text. This class never parses it, so any string, empty or malformed,
    // round-trips unchanged.
    return this.date_creation;
  }

  /**
   * Date de creation du compte
   */
  public TUser setDate_creation(String date_creation) {
    // Being a string, this date sorts in compareTo by text, not by time; two dates in different
    // formats compare by their characters.
    this.date_creation = date_creation;
    return this;
  }

  public void unsetDate_creation() {
    this.date_creation = null;
  }

  /** Returns true if field date_creation is set (has been assigned a value) and false otherwise */
  public boolean isSetDate_creation() {
    return this.date_creation != null;
  }

  public void setDate_creationIsSet(boolean value) {
    if (!value) {
      this.date_creation = null;
    }
  }

  /**
   * Date de naissance
   */
  public String getDate_naiss() {
    return this.date_naiss;
  }

  /**
   * Date de naissance
   */
  public TUser setDate_naiss(String date_naiss) {
    // Accepts any text, like date_creation, and is only checked for null when written.
    this.date_naiss = date_naiss;
    return this;
  }

  public void unsetDate_naiss() {
    this.date_naiss = null;
  }

  /** Returns true if field date_naiss is set (has been assigned a value) and false otherwise */
  public boolean isSetDate_naiss() {
    return this.date_naiss != null;
  }

  public void setDate_naissIsSet(boolean value) {
    if (!value) {
      this.date_naiss = null;
    }
  }

  /**
   * Sexe
   */
  public long getSexe() {
    // Returns the stored code even when unset; isSetSexe separates a deliberate 0 from no value.
    return this.sexe;
  }

  /**
   * Sexe
   */
  public TUser setSexe(long sexe) {
    // Sets bit 1 together with the value, so the tuple scheme will include it on the next write.
    this.sexe = sexe;
    setSexeIsSet(true);
    return this;
  }

  public void unsetSexe() {
    // Clears bit 1 only; sexe keeps its number, and the standard writer still sends it as field 7.
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __SEXE_ISSET_ID);
  }

  /** Returns true if field sexe is set (has been assigned a value) and false otherwise */
  public boolean isSetSexe() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __SEXE_ISSET_ID);
  }

  public void setSexeIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __SEXE_ISSET_ID, value);
  }

  /**
   * Adresse postale
   */
  public String getAdresse() {
    return this.adresse;
  }

  /**
   * Adresse postale
   */
  public TUser setAdresse(String adresse) {
    // Free text with no structure imposed; null removes field 8 from standard output.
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

  /**
   * Latitude geographique de l'utilisateur
   */
  public double getUserLatitude() {
    // Returns the raw double, 0.0 when never set. Only isSetUserLatitude tells such a 0.0 apart
    // from a real coordinate at the equator.
    return this.userLatitude;
  }

  /**
   * Latitude geographique de l'utilisateur
   */
  public TUser setUserLatitude(double userLatitude) {
    // No range check is applied, so values outside -90 to 90 are stored and sent as given.
    this.userLatitude = userLatitude;
    setUserLatitudeIsSet(true);
    return this;
  }

  public void unsetUserLatitude() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __USERLATITUDE_ISSET_ID);
  }

  /** Returns true if field userLatitude is set (has been assigned a value) and false otherwise */
  public boolean isSetUserLatitude() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __USERLATITUDE_ISSET_ID);
  }

  public void setUserLatitudeIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __USERLATITUDE_ISSET_ID, value);
  }

  /**
   * Longitude geographique de l'utilisateur
   */
  public double getUserLongitude() {
    return this.userLongitude;
  }

  /**
   * Longitude geographique de l'utilisateur
   */
  public TUser setUserLongitude(double userLongitude) {
    // Like latitude: the value is accepted unchecked and marked present through bit 3.
    this.userLongitude = userLongitude;
    setUserLongitudeIsSet(true);
    return this;
  }

  public void unsetUserLongitude() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __USERLONGITUDE_ISSET_ID);
  }

  /** Returns true if field userLongitude is set (has been assigned a value) and false otherwise */
  public boolean isSetUserLongitude() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __USERLONGITUDE_ISSET_ID);
  }

  public void setUserLongitudeIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __USERLONGITUDE_ISSET_ID, value);
  }

  /**
   * Url de la photo de l'utilisateur
   */
  public String getUserPictureUrl() {
    return this.userPictureUrl;
  }

  /**
   * Url de la photo de l'utilisateur
   */
  public TUser setUserPictureUrl(String userPictureUrl) {
    // This URL and the five url_pic fields are independent strings; setting one changes none of
    // the others.
    this.userPictureUrl = userPictureUrl;
    return this;
  }

  public void unsetUserPictureUrl() {
    this.userPictureUrl = null;
  }

  /** Returns true if field userPictureUrl is set (has been assigned a value) and false otherwise */
  public boolean isSetUserPictureUrl() {
    return this.userPictureUrl != null;
  }

  public void setUserPictureUrlIsSet(boolean value) {
    if (!value) {
      this.userPictureUrl = null;
    }
  }

  /**
   * Texte de presentation
   */
  public String getTexte() {
    return this.texte;
  }

  /**
   * Texte de presentation
   */
  public TUser setTexte(String texte) {
    // Free text stored as given and written as field 12 only when non-null.
    this.texte = texte;
    return this;
  }

  public void unsetTexte() {
    this.texte = null;
  }

  /** Returns true if field texte is set (has been assigned a value) and false otherwise */
  public boolean isSetTexte() {
    return this.texte != null;
  }

  public void setTexteIsSet(boolean value) {
    if (!value) {
      this.texte = null;
    }
  }

  /**
   * Nombre de bulles
   */
  public long getNbBubbles() {
    // Returns the stored count even when bit 4 is clear.
    return this.nbBubbles;
  }

  /**
   * Nombre de bulles
   */
  public TUser setNbBubbles(long nbBubbles) {
    // Counts are signed longs and no lower bound is enforced, so a negative count is stored and
    // sent as is.
    this.nbBubbles = nbBubbles;
    setNbBubblesIsSet(true);
    return this;
  }

  public void unsetNbBubbles() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __NBBUBBLES_ISSET_ID);
  }

  /** Returns true if field nbBubbles is set (has been assigned a value) and false otherwise */
  public boolean isSetNbBubbles() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __NBBUBBLES_ISSET_ID);
  }

  public void setNbBubblesIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __NBBUBBLES_ISSET_ID, value);
  }

  /**
   * Nombre de followers
   */
  public long getNbFollowers() {
    return this.nbFollowers;
  }

  /**
   * Nombre de followers
   */
  public TUser setNbFollowers(long nbFollowers) {
    // Sets bit 5 along with the count; nothing ties nbFollowers to the number of any other
    // records.
    this.nbFollowers = nbFollowers;
    setNbFollowersIsSet(true);
    return this;
  }

  public void unsetNbFollowers() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __NBFOLLOWERS_ISSET_ID);
  }

  /** Returns true if field nbFollowers is set (has been assigned a value) and false otherwise */
  public boolean isSetNbFollowers() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __NBFOLLOWERS_ISSET_ID);
  }

  public void setNbFollowersIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __NBFOLLOWERS_ISSET_ID, value);
  }

  /**
   * Nombre de comptes suivis
   */
  public long getNbFollowed() {
    return this.nbFollowed;
  }

  /**
   * Nombre de comptes suivis
   */
  public TUser setNbFollowed(long nbFollowed) {
    // Sets bit 6 along with the count. The value is independent of followed, which describes one
    // relation only.
    this.nbFollowed = nbFollowed;
    setNbFollowedIsSet(true);
    return this;
  }

  public void unsetNbFollowed() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __NBFOLLOWED_ISSET_ID);
  }

  /** Returns true if field nbFollowed is set (has been assigned a value) and false otherwise */
  public boolean isSetNbFollowed() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __NBFOLLOWED_ISSET_ID);
  }

  public void setNbFollowedIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __NBFOLLOWED_ISSET_ID, value);
  }

  /**
   * Identificant Twitter
   */
  public String getTwt_id() {
    return this.twt_id;
  }

  /**
   * Identificant Twitter
   */
  public TUser setTwt_id(String twt_id) {
    // Stored as a string under id 16 and written only when non-null.
    this.twt_id = twt_id;
    return this;
  }

  public void unsetTwt_id() {
    this.twt_id = null;
  }

  /** Returns true if field twt_id is set (has been assigned a value) and false otherwise */
  public boolean isSetTwt_id() {
    return this.twt_id != null;
  }

  public void setTwt_idIsSet(boolean value) {
    if (!value) {
      this.twt_id = null;
    }
  }

  /**
   * Token Twitter
   */
  public String getTwt_token() {
    return this.twt_token;
  }

  /**
   * Token Twitter
   */
  public TUser setTwt_token(String twt_token) {
    // Stored as given and written as field 17 when non-null; nothing here checks its content.
    this.twt_token = twt_token;
    return this;
  }

  public void unsetTwt_token() {
    this.twt_token = null;
  }

  /** Returns true if field twt_token is set (has been assigned a value) and false otherwise */
  public boolean isSetTwt_token() {
    return this.twt_token != null;
  }

  public void setTwt_tokenIsSet(boolean value) {
    if (!value) {
      this.twt_token = null;
    }
  }

  /**
   * Secret Twitter
   */
  public String getTwt_secret() {
    return this.twt_secret;
  }

  /**
   * Secret Twitter
   */
  public TUser setTwt_secret(String twt_secret) {
    // Stored as given and written as field 18 when non-null. toString includes this value like any
    // other field.
    this.twt_secret = twt_secret;
    return this;
  }

  public void unsetTwt_secret() {
    this.twt_secret = null;
  }

  /** Returns true if field twt_secret is set (has been assigned a value) and false otherwise */
  public boolean isSetTwt_secret() {
    return this.twt_secret != null;
  }

  public void setTwt_secretIsSet(boolean value) {
    if (!value) {
      this.twt_secret = null;
    }
  }

  /**
   * Returns the count even when bit 7 is clear, in which case it is 0 after construction or
   * clear().
   */
  public long getNbNotifs() {
    return this.nbNotifs;
  }

  /**
   * Sets bit 7, so the tuple writer will include the value at bit position 18 of its mask.
   */
  public TUser setNbNotifs(long nbNotifs) {
    this.nbNotifs = nbNotifs;
    setNbNotifsIsSet(true);
    return this;
  }

  public void unsetNbNotifs() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __NBNOTIFS_ISSET_ID);
  }

  /** Returns true if field nbNotifs is set (has been assigned a value) and false otherwise */
  public boolean isSetNbNotifs() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __NBNOTIFS_ISSET_ID);
  }

  public void setNbNotifsIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __NBNOTIFS_ISSET_ID, value);
  }

  /**
   * Returns the stored long; this class assigns no meaning to its values.
   */
  public long getCurrentState() {
    return this.currentState;
  }

  /**
   * Sets bit 8, which the tuple writer maps to bit position 19 of its mask.
   */
  public TUser setCurrentState(long currentState) {
    this.currentState = currentState;
    setCurrentStateIsSet(true);
    return this;
  }

  public void unsetCurrentState() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __CURRENTSTATE_ISSET_ID);
  }

  /** Returns true if field currentState is set (has been assigned a value) and false otherwise */
  public boolean isSetCurrentState() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __CURRENTSTATE_ISSET_ID);
  }

  public void setCurrentStateIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __CURRENTSTATE_ISSET_ID, value);
  }

  /**
   * Le compte a-t-il ete valide par l'utilisateur
   */
  public boolean isValidAccount() {
    // Returns false both when the account flag was set to false and when it was never set.
    return this.validAccount;
  }

  /**
   * Le compte a-t-il ete valide par l'utilisateur
   */
  public TUser setValidAccount(boolean validAccount) {
    // Marks the field set even for false, so isSetValidAccount separates an explicit false from
    // one never assigned.
    this.validAccount = validAccount;
    setValidAccountIsSet(true);
    return this;
  }

  public void unsetValidAccount() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __VALIDACCOUNT_ISSET_ID);
  }

  /** Returns true if field validAccount is set (has been assigned a value) and false otherwise */
  public boolean isSetValidAccount() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __VALIDACCOUNT_ISSET_ID);
  }

  public void setValidAccountIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __VALIDACCOUNT_ISSET_ID, value);
  }

  /**
   * Treats an unset list as size 0, so this call alone cannot tell unset from empty;
   * isSetListPhoneNumber can.
   */
  public int getListPhoneNumberSize() {
    return (this.listPhoneNumber == null) ? 0 : this.listPhoneNumber.size();
  }

  public java.util.Iterator<TPhoneNumber> getListPhoneNumberIterator() {
    // Unlike the size method, this returns null when the list is unset, so callers must check
    // before iterating.
    return (this.listPhoneNumber == null) ? null : this.listPhoneNumber.iterator();
  }

  /**
   * Creates an ArrayList on the first add, which also makes the field count as set. A list
   * supplied by the caller is appended to in place, so it must accept add.
   */
  public void addToListPhoneNumber(TPhoneNumber elem) {
    if (this.listPhoneNumber == null) {
      this.listPhoneNumber = new ArrayList<TPhoneNumber>();
    }
    this.listPhoneNumber.add(elem);
  }

  public List<TPhoneNumber> getListPhoneNumber() {
    return this.listPhoneNumber;
  }

  /**
   * Keeps the caller's reference without copying; passing null unsets the field.
   */
  public TUser setListPhoneNumber(List<TPhoneNumber> listPhoneNumber) {
    this.listPhoneNumber = listPhoneNumber;
    return this;
  }

  public void unsetListPhoneNumber() {
    this.listPhoneNumber = null;
  }

  /** Returns true if field listPhoneNumber is set (has been assigned a value) and false otherwise */
  public boolean isSetListPhoneNumber() {
    // An empty list is still set, so both writers emit a zero-length list rather than omitting
    // field 23.
    return this.listPhoneNumber != null;
  }

  public void setListPhoneNumberIsSet(boolean value) {
    if (!value) {
      this.listPhoneNumber = null;
    }
  }

  /**
   * Url de la photo de l'utilisateur
   */
  public String getUrl_pic_HD() {
    return this.url_pic_HD;
  }

  /**
   * Url de la photo de l'utilisateur
   */
  public TUser setUrl_pic_HD(String url_pic_HD) {
    // The five url_pic fields each hold one URL string under ids 24 to 28 and follow the same
    // null-means-unset rule.
    this.url_pic_HD = url_pic_HD;
    return this;
  }

  public void unsetUrl_pic_HD() {
    this.url_pic_HD = null;
  }

  /** Returns true if field url_pic_HD is set (has been assigned a value) and false otherwise */
  public boolean isSetUrl_pic_HD() {
    return this.url_pic_HD != null;
  }

  public void setUrl_pic_HDIsSet(boolean value) {
    if (!value) {
      this.url_pic_HD = null;
    }
  }

  /**
   * Url de la photo de l'utilisateur
   */
  public String getUrl_pic_XHD() {
    return this.url_pic_XHD;
  }

  /**
   * Url de la photo de l'utilisateur
   */
  public TUser setUrl_pic_XHD(String url_pic_XHD) {
    this.url_pic_XHD = url_pic_XHD;
    return this;
  }

  public void unsetUrl_pic_XHD() {
    this.url_pic_XHD = null;
  }

  /** Returns true if field url_pic_XHD is set (has been assigned a value) and false otherwise */
  public boolean isSetUrl_pic_XHD() {
    return this.url_pic_XHD != null;
  }

  public void setUrl_pic_XHDIsSet(boolean value) {
    if (!value) {
      this.url_pic_XHD = null;
    }
  }

  /**
   * Url de la photo de l'utilisateur
   */
  public String getUrl_pic_MD() {
    return this.url_pic_MD;
  }

  /**
   * Url de la photo de l'utilisateur
   */
  public TUser setUrl_pic_MD(String url_pic_MD) {
    this.url_pic_MD = url_pic_MD;
    return this;
  }

  public void unsetUrl_pic_MD() {
    this.url_pic_MD = null;
  }

  /** Returns true if field url_pic_MD is set (has been assigned a value) and false otherwise */
  public boolean isSetUrl_pic_MD() {
    return this.url_pic_MD != null;
  }

  public void setUrl_pic_MDIsSet(boolean value) {
    if (!value) {
      this.url_pic_MD = null;
    }
  }

  /**
   * Url de la photo de l'utilisateur
   */
  public String getUrl_pic_LD() {
    return this.url_pic_LD;
  }

  /**
   * Url de la photo de l'utilisateur
   */
  public TUser setUrl_pic_LD(String url_pic_LD) {
    this.url_pic_LD = url_pic_LD;
    return this;
  }

  public void unsetUrl_pic_LD() {
    this.url_pic_LD = null;
  }

  /** Returns true if field url_pic_LD is set (has been assigned a value) and false otherwise */
  public boolean isSetUrl_pic_LD() {
    return this.url_pic_LD != null;
  }

  public void setUrl_pic_LDIsSet(boolean value) {
    if (!value) {
      this.url_pic_LD = null;
    }
  }

  /**
   * Url de la photo de l'utilisateur
   */
  public String getUrl_pic_thumb() {
    return this.url_pic_thumb;
  }

  /**
   * Url de la photo de l'utilisateur
   */
  public TUser setUrl_pic_thumb(String url_pic_thumb) {
    this.url_pic_thumb = url_pic_thumb;
    return this;
  }

  public void unsetUrl_pic_thumb() {
    this.url_pic_thumb = null;
  }

  /** Returns true if field url_pic_thumb is set (has been assigned a value) and false otherwise */
  public boolean isSetUrl_pic_thumb() {
    return this.url_pic_thumb != null;
  }

  public void setUrl_pic_thumbIsSet(boolean value) {
    if (!value) {
      this.url_pic_thumb = null;
    }
  }

  /**
   * Si on suit le user
   */
  public boolean isFollowed() {
    // Returns false both for an explicit false and for a field that was never set.
    return this.followed;
  }

  /**
   * Si on suit le user
   */
  public TUser setFollowed(boolean followed) {
    // Sets bit 10 even for false, so the tuple scheme sends an explicit false.
    this.followed = followed;
    setFollowedIsSet(true);
    return this;
  }

  public void unsetFollowed() {
    // Clears bit 10 only; the standard writer still sends the current boolean as field 29.
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __FOLLOWED_ISSET_ID);
  }

  /** Returns true if field followed is set (has been assigned a value) and false otherwise */
  public boolean isSetFollowed() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __FOLLOWED_ISSET_ID);
  }

  public void setFollowedIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __FOLLOWED_ISSET_ID, value);
  }

  /**
   * Generic setter keyed by the field enum. A null value routes to the matching unset method;
   * anything else is cast to the field's boxed type and passed to the typed setter, so a value of
   * the wrong type throws ClassCastException and a null never reaches unboxing.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case USER_ID:
      if (value == null) {
        unsetUserId();
      } else {
        // A Long cast followed by unboxing; an Integer value fails the cast rather than being
        // widened to long.
        setUserId((Long)value);
      }
      break;

    case USER_LAST_NAME:
      if (value == null) {
        unsetUserLastName();
      } else {
        setUserLastName((String)value);
      }
      break;

    case USER_FIRST_NAME:
      if (value == null) {
        unsetUserFirstName();
      } else {
        setUserFirstName((String)value);
      }
      break;

    case USER_NAME:
      if (value == null) {
        unsetUserName();
      } else {
        setUserName((String)value);
      }
      break;

    case DATE_CREATION:
      if (value == null) {
        unsetDate_creation();
      } else {
        setDate_creation((String)value);
      }
      break;

    case DATE_NAISS:
      if (value == null) {
        unsetDate_naiss();
      } else {
        setDate_naiss((String)value);
      }
      break;

    case SEXE:
      if (value == null) {
        unsetSexe();
      } else {
        setSexe((Long)value);
      }
      break;

    case ADRESSE:
      if (value == null) {
        unsetAdresse();
      } else {
        setAdresse((String)value);
      }
      break;

    case USER_LATITUDE:
      if (value == null) {
        unsetUserLatitude();
      } else {
        // Requires a Double; a Float or an Integer fails the cast.
        setUserLatitude((Double)value);
      }
      break;

    case USER_LONGITUDE:
      if (value == null) {
        unsetUserLongitude();
      } else {
        setUserLongitude((Double)value);
      }
      break;

    case USER_PICTURE_URL:
      if (value == null) {
        unsetUserPictureUrl();
      } else {
        setUserPictureUrl((String)value);
      }
      break;

    case TEXTE:
      if (value == null) {
        unsetTexte();
      } else {
        setTexte((String)value);
      }
      break;

    case NB_BUBBLES:
      if (value == null) {
        unsetNbBubbles();
      } else {
        setNbBubbles((Long)value);
      }
      break;

    case NB_FOLLOWERS:
      if (value == null) {
        unsetNbFollowers();
      } else {
        setNbFollowers((Long)value);
      }
      break;

    case NB_FOLLOWED:
      if (value == null) {
        unsetNbFollowed();
      } else {
        setNbFollowed((Long)value);
      }
      break;

    case TWT_ID:
      if (value == null) {
        unsetTwt_id();
      } else {
        setTwt_id((String)value);
      }
      break;

    case TWT_TOKEN:
      if (value == null) {
        unsetTwt_token();
      } else {
        setTwt_token((String)value);
      }
      break;

    case TWT_SECRET:
      if (value == null) {
        unsetTwt_secret();
      } else {
        setTwt_secret((String)value);
      }
      break;

    case NB_NOTIFS:
      if (value == null) {
        unsetNbNotifs();
      } else {
        setNbNotifs((Long)value);
      }
      break;

    case CURRENT_STATE:
      if (value == null) {
        unsetCurrentState();
      } else {
        setCurrentState((Long)value);
      }
      break;

    case VALID_ACCOUNT:
      if (value == null) {
        unsetValidAccount();
      } else {
        // Requires a Boolean; unboxing happens inside setValidAccount's parameter passing.
        setValidAccount((Boolean)value);
      }
      break;

    case LIST_PHONE_NUMBER:
      if (value == null) {
        unsetListPhoneNumber();
      } else {
        // Unchecked cast: only the List type is checked here, so a list holding other element
        // types is stored and fails later, when an element is used as a TPhoneNumber.
        setListPhoneNumber((List<TPhoneNumber>)value);
      }
      break;

    case URL_PIC__HD:
      if (value == null) {
        unsetUrl_pic_HD();
      } else {
        setUrl_pic_HD((String)value);
      }
      break;

    case URL_PIC__XHD:
      if (value == null) {
        unsetUrl_pic_XHD();
      } else {
        setUrl_pic_XHD((String)value);
      }
      break;

    case URL_PIC__MD:
      if (value == null) {
        unsetUrl_pic_MD();
      } else {
        setUrl_pic_MD((String)value);
      }
      break;

    case URL_PIC__LD:
      if (value == null) {
        unsetUrl_pic_LD();
      } else {
        setUrl_pic_LD((String)value);
      }
      break;

    case URL_PIC_THUMB:
      if (value == null) {
        unsetUrl_pic_thumb();
      } else {
        setUrl_pic_thumb((String)value);
      }
      break;

    case FOLLOWED:
      if (value == null) {
        unsetFollowed();
      } else {
        setFollowed((Boolean)value);
      }
      break;

    }
  }

  /**
   * Boxes primitives with valueOf and returns their value even when unset. A null result therefore
   * comes only from an unset object field.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case USER_ID:
      return Long.valueOf(getUserId());

    case USER_LAST_NAME:
      return getUserLastName();

    case USER_FIRST_NAME:
      return getUserFirstName();

    case USER_NAME:
      return getUserName();

    case DATE_CREATION:
      return getDate_creation();

    case DATE_NAISS:
      return getDate_naiss();

    case SEXE:
      return Long.valueOf(getSexe());

    case ADRESSE:
      return getAdresse();

    case USER_LATITUDE:
      return Double.valueOf(getUserLatitude());

    case USER_LONGITUDE:
      return Double.valueOf(getUserLongitude());

    case USER_PICTURE_URL:
      return getUserPictureUrl();

    case TEXTE:
      return getTexte();

    case NB_BUBBLES:
      return Long.valueOf(getNbBubbles());

    case NB_FOLLOWERS:
      return Long.valueOf(getNbFollowers());

    case NB_FOLLOWED:
      return Long.valueOf(getNbFollowed());

    case TWT_ID:
      return getTwt_id();

    case TWT_TOKEN:
      return getTwt_token();

    case TWT_SECRET:
      return getTwt_secret();

    case NB_NOTIFS:
      return Long.valueOf(getNbNotifs());

    case CURRENT_STATE:
      return Long.valueOf(getCurrentState());

    case VALID_ACCOUNT:
      return Boolean.valueOf(isValidAccount());

    case LIST_PHONE_NUMBER:
      return getListPhoneNumber();

    case URL_PIC__HD:
      return getUrl_pic_HD();

    case URL_PIC__XHD:
      return getUrl_pic_XHD();

    case URL_PIC__MD:
      return getUrl_pic_MD();

    case URL_PIC__LD:
      return getUrl_pic_LD();

    case URL_PIC_THUMB:
      return getUrl_pic_thumb();

    case FOLLOWED:
      return Boolean.valueOf(isFollowed());

    }
    // Reached only if a constant has no case above. A null field never gets here, because
    // switching on a null enum throws NullPointerException first.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects null explicitly with IllegalArgumentException, where getFieldValue and setFieldValue
    // would throw NullPointerException from their switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case USER_ID:
      return isSetUserId();
    case USER_LAST_NAME:
      return isSetUserLastName();
    case USER_FIRST_NAME:
      return isSetUserFirstName();
    case USER_NAME:
      return isSetUserName();
    case DATE_CREATION:
      return isSetDate_creation();
    case DATE_NAISS:
      return isSetDate_naiss();
    case SEXE:
      return isSetSexe();
    case ADRESSE:
      return isSetAdresse();
    case USER_LATITUDE:
      return isSetUserLatitude();
    case USER_LONGITUDE:
      return isSetUserLongitude();
    case USER_PICTURE_URL:
      return isSetUserPictureUrl();
    case TEXTE:
      return isSetTexte();
    case NB_BUBBLES:
      return isSetNbBubbles();
    case NB_FOLLOWERS:
      return isSetNbFollowers();
    case NB_FOLLOWED:
      return isSetNbFollowed();
    case TWT_ID:
      return isSetTwt_id();
    case TWT_TOKEN:
      return isSetTwt_token();
    case TWT_SECRET:
      return isSetTwt_secret();
    case NB_NOTIFS:
      return isSetNbNotifs();
    case CURRENT_STATE:
      return isSetCurrentState();
    case VALID_ACCOUNT:
      return isSetValidAccount();
    case LIST_PHONE_NUMBER:
      return isSetListPhoneNumber();
    case URL_PIC__HD:
      return isSetUrl_pic_HD();
    case URL_PIC__XHD:
      return isSetUrl_pic_XHD();
    case URL_PIC__MD:
      return isSetUrl_pic_MD();
    case URL_PIC__LD:
      return isSetUrl_pic_LD();
    case URL_PIC_THUMB:
      return isSetUrl_pic_thumb();
    case FOLLOWED:
      return isSetFollowed();
    }
    // Reached only for a constant without a case; each of the 28 current constants has one.
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Dispatches to the typed overload only for TUser instances; any other type, and null, give
    // false.
    if (that == null)
      return false;
    if (that instanceof TUser)
      return this.equals((TUser)that);
    return false;
  }

  /**
   * Walks the fields in id order and returns false at the first difference. For the eleven
   * primitives both presence flags are fixed to true, so their values are compared whatever their
   * isset bits say.
   */
  public boolean equals(TUser that) {
    if (that == null)
      return false;

    boolean this_present_userId = true;
    boolean that_present_userId = true;
    // Both flags are constants here, so this test always passes and the check reduces to comparing
    // the two longs.
    if (this_present_userId || that_present_userId) {
      if (!(this_present_userId && that_present_userId))
        return false;
      if (this.userId != that.userId)
        return false;
    }

    // The expression reduces to isSetUserLastName(). A mismatch in presence returns false before
    // String.equals runs, which also keeps equals from being called on a null field.
    boolean this_present_userLastName = true && this.isSetUserLastName();
    boolean that_present_userLastName = true && that.isSetUserLastName();
    if (this_present_userLastName || that_present_userLastName) {
      if (!(this_present_userLastName && that_present_userLastName))
        return false;
      if (!this.userLastName.equals(that.userLastName))
        return false;
    }

    boolean this_present_userFirstName = true && this.isSetUserFirstName();
    boolean that_present_userFirstName = true && that.isSetUserFirstName();
    if (this_present_userFirstName || that_present_userFirstName) {
      if (!(this_present_userFirstName && that_present_userFirstName))
        return false;
      if (!this.userFirstName.equals(that.userFirstName))
        return false;
    }

    boolean this_present_userName = true && this.isSetUserName();
    boolean that_present_userName = true && that.isSetUserName();
    if (this_present_userName || that_present_userName) {
      if (!(this_present_userName && that_present_userName))
        return false;
      if (!this.userName.equals(that.userName))
        return false;
    }

    boolean this_present_date_creation = true && this.isSetDate_creation();
    boolean that_present_date_creation = true && that.isSetDate_creation();
    if (this_present_date_creation || that_present_date_creation) {
      if (!(this_present_date_creation && that_present_date_creation))
        return false;
      if (!this.date_creation.equals(that.date_creation))
        return false;
    }

    boolean this_present_date_naiss = true && this.isSetDate_naiss();
    boolean that_present_date_naiss = true && that.isSetDate_naiss();
    if (this_present_date_naiss || that_present_date_naiss) {
      if (!(this_present_date_naiss && that_present_date_naiss))
        return false;
      if (!this.date_naiss.equals(that.date_naiss))
        return false;
    }

    boolean this_present_sexe = true;
    boolean that_present_sexe = true;
    if (this_present_sexe || that_present_sexe) {
      if (!(this_present_sexe && that_present_sexe))
        return false;
      if (this.sexe != that.sexe)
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

    boolean this_present_userLatitude = true;
    boolean that_present_userLatitude = true;
    if (this_present_userLatitude || that_present_userLatitude) {
      if (!(this_present_userLatitude && that_present_userLatitude))
        return false;
      // Compared with !=, so NaN never equals NaN and 0.0 equals -0.0, unlike Double.equals.
      if (this.userLatitude != that.userLatitude)
        return false;
    }

    boolean this_present_userLongitude = true;
    boolean that_present_userLongitude = true;
    if (this_present_userLongitude || that_present_userLongitude) {
      if (!(this_present_userLongitude && that_present_userLongitude))
        return false;
      if (this.userLongitude != that.userLongitude)
        return false;
    }

    boolean this_present_userPictureUrl = true && this.isSetUserPictureUrl();
    boolean that_present_userPictureUrl = true && that.isSetUserPictureUrl();
    if (this_present_userPictureUrl || that_present_userPictureUrl) {
      if (!(this_present_userPictureUrl && that_present_userPictureUrl))
        return false;
      if (!this.userPictureUrl.equals(that.userPictureUrl))
        return false;
    }

    boolean this_present_texte = true && this.isSetTexte();
    boolean that_present_texte = true && that.isSetTexte();
    if (this_present_texte || that_present_texte) {
      if (!(this_present_texte && that_present_texte))
        return false;
      if (!this.texte.equals(that.texte))
        return false;
    }

    boolean this_present_nbBubbles = true;
    boolean that_present_nbBubbles = true;
    if (this_present_nbBubbles || that_present_nbBubbles) {
      if (!(this_present_nbBubbles && that_present_nbBubbles))
        return false;
      if (this.nbBubbles != that.nbBubbles)
        return false;
    }

    boolean this_present_nbFollowers = true;
    boolean that_present_nbFollowers = true;
    if (this_present_nbFollowers || that_present_nbFollowers) {
      if (!(this_present_nbFollowers && that_present_nbFollowers))
        return false;
      if (this.nbFollowers != that.nbFollowers)
        return false;
    }

    boolean this_present_nbFollowed = true;
    boolean that_present_nbFollowed = true;
    if (this_present_nbFollowed || that_present_nbFollowed) {
      if (!(this_present_nbFollowed && that_present_nbFollowed))
        return false;
      if (this.nbFollowed != that.nbFollowed)
        return false;
    }

    boolean this_present_twt_id = true && this.isSetTwt_id();
    boolean that_present_twt_id = true && that.isSetTwt_id();
    if (this_present_twt_id || that_present_twt_id) {
      if (!(this_present_twt_id && that_present_twt_id))
        return false;
      if (!this.twt_id.equals(that.twt_id))
        return false;
    }

    boolean this_present_twt_token = true && this.isSetTwt_token();
    boolean that_present_twt_token = true && that.isSetTwt_token();
    if (this_present_twt_token || that_present_twt_token) {
      if (!(this_present_twt_token && that_present_twt_token))
        return false;
      if (!this.twt_token.equals(that.twt_token))
        return false;
    }

    boolean this_present_twt_secret = true && this.isSetTwt_secret();
    boolean that_present_twt_secret = true && that.isSetTwt_secret();
    if (this_present_twt_secret || that_present_twt_secret) {
      if (!(this_present_twt_secret && that_present_twt_secret))
        return false;
      if (!this.twt_secret.equals(that.twt_secret))
        return false;
    }

    boolean this_present_nbNotifs = true;
    boolean that_present_nbNotifs = true;
    if (this_present_nbNotifs || that_present_nbNotifs) {
      if (!(this_present_nbNotifs && that_present_nbNotifs))
        return false;
      if (this.nbNotifs != that.nbNotifs)
        return false;
    }

    boolean this_present_currentState = true;
    boolean that_present_currentState = true;
    if (this_present_currentState || that_present_currentState) {
      if (!(this_present_currentState && that_present_currentState))
        return false;
      if (this.currentState != that.currentState)
        return false;
    }

    boolean this_present_validAccount = true;
    boolean that_present_validAccount = true;
    if (this_present_validAccount || that_present_validAccount) {
      if (!(this_present_validAccount && that_present_validAccount))
        return false;
      if (this.validAccount != that.validAccount)
        return false;
    }

    boolean this_present_listPhoneNumber = true && this.isSetListPhoneNumber();
    boolean that_present_listPhoneNumber = true && that.isSetListPhoneNumber();
    if (this_present_listPhoneNumber || that_present_listPhoneNumber) {
      if (!(this_present_listPhoneNumber && that_present_listPhoneNumber))
        return false;
      // List.equals compares sizes and then each pair of elements with TPhoneNumber.equals in
      // order, so the same numbers in another order make the records unequal.
      if (!this.listPhoneNumber.equals(that.listPhoneNumber))
        return false;
    }

    boolean this_present_url_pic_HD = true && this.isSetUrl_pic_HD();
    boolean that_present_url_pic_HD = true && that.isSetUrl_pic_HD();
    if (this_present_url_pic_HD || that_present_url_pic_HD) {
      if (!(this_present_url_pic_HD && that_present_url_pic_HD))
        return false;
      if (!this.url_pic_HD.equals(that.url_pic_HD))
        return false;
    }

    boolean this_present_url_pic_XHD = true && this.isSetUrl_pic_XHD();
    boolean that_present_url_pic_XHD = true && that.isSetUrl_pic_XHD();
    if (this_present_url_pic_XHD || that_present_url_pic_XHD) {
      if (!(this_present_url_pic_XHD && that_present_url_pic_XHD))
        return false;
      if (!this.url_pic_XHD.equals(that.url_pic_XHD))
        return false;
    }

    boolean this_present_url_pic_MD = true && this.isSetUrl_pic_MD();
    boolean that_present_url_pic_MD = true && that.isSetUrl_pic_MD();
    if (this_present_url_pic_MD || that_present_url_pic_MD) {
      if (!(this_present_url_pic_MD && that_present_url_pic_MD))
        return false;
      if (!this.url_pic_MD.equals(that.url_pic_MD))
        return false;
    }

    boolean this_present_url_pic_LD = true && this.isSetUrl_pic_LD();
    boolean that_present_url_pic_LD = true && that.isSetUrl_pic_LD();
    if (this_present_url_pic_LD || that_present_url_pic_LD) {
      if (!(this_present_url_pic_LD && that_present_url_pic_LD))
        return false;
      if (!this.url_pic_LD.equals(that.url_pic_LD))
        return false;
    }

    boolean this_present_url_pic_thumb = true && this.isSetUrl_pic_thumb();
    boolean that_present_url_pic_thumb = true && that.isSetUrl_pic_thumb();
    if (this_present_url_pic_thumb || that_present_url_pic_thumb) {
      if (!(this_present_url_pic_thumb && that_present_url_pic_thumb))
        return false;
      if (!this.url_pic_thumb.equals(that.url_pic_thumb))
        return false;
    }

    boolean this_present_followed = true;
    boolean that_present_followed = true;
    if (this_present_followed || that_present_followed) {
      if (!(this_present_followed && that_present_followed))
        return false;
      if (this.followed != that.followed)
        return false;
    }

    // Reached only when every one of the 28 fields matched in presence and value.
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: for each field it appends a presence boolean and then, when present, the
    // value, so equal objects yield equal codes. The primitives always count as present here too,
    // matching equals.
    HashCodeBuilder builder = new HashCodeBuilder();

    boolean present_userId = true;
    builder.append(present_userId);
    if (present_userId)
      builder.append(userId);

    // Appending false alone for an absent field still shifts the hash, so a record with only
    // userLastName set differs from one with only userFirstName set.
    boolean present_userLastName = true && (isSetUserLastName());
    builder.append(present_userLastName);
    if (present_userLastName)
      builder.append(userLastName);

    boolean present_userFirstName = true && (isSetUserFirstName());
    builder.append(present_userFirstName);
    if (present_userFirstName)
      builder.append(userFirstName);

    boolean present_userName = true && (isSetUserName());
    builder.append(present_userName);
    if (present_userName)
      builder.append(userName);

    boolean present_date_creation = true && (isSetDate_creation());
    builder.append(present_date_creation);
    if (present_date_creation)
      builder.append(date_creation);

    boolean present_date_naiss = true && (isSetDate_naiss());
    builder.append(present_date_naiss);
    if (present_date_naiss)
      builder.append(date_naiss);

    boolean present_sexe = true;
    builder.append(present_sexe);
    if (present_sexe)
      builder.append(sexe);

    boolean present_adresse = true && (isSetAdresse());
    builder.append(present_adresse);
    if (present_adresse)
      builder.append(adresse);

    boolean present_userLatitude = true;
    builder.append(present_userLatitude);
    // HashCodeBuilder hashes a double through its bit pattern, so 0.0 and -0.0 can hash
    // differently although equals treats them as equal.
    if (present_userLatitude)
      builder.append(userLatitude);

    boolean present_userLongitude = true;
    builder.append(present_userLongitude);
    if (present_userLongitude)
      builder.append(userLongitude);

    boolean present_userPictureUrl = true && (isSetUserPictureUrl());
    builder.append(present_userPictureUrl);
    if (present_userPictureUrl)
      builder.append(userPictureUrl);

    boolean present_texte = true && (isSetTexte());
    builder.append(present_texte);
    if (present_texte)
      builder.append(texte);

    boolean present_nbBubbles = true;
    builder.append(present_nbBubbles);
    if (present_nbBubbles)
      builder.append(nbBubbles);

    boolean present_nbFollowers = true;
    builder.append(present_nbFollowers);
    if (present_nbFollowers)
      builder.append(nbFollowers);

    boolean present_nbFollowed = true;
    builder.append(present_nbFollowed);
    if (present_nbFollowed)
      builder.append(nbFollowed);

    boolean present_twt_id = true && (isSetTwt_id());
    builder.append(present_twt_id);
    if (present_twt_id)
      builder.append(twt_id);

    boolean present_twt_token = true && (isSetTwt_token());
    builder.append(present_twt_token);
    if (present_twt_token)
      builder.append(twt_token);

    boolean present_twt_secret = true && (isSetTwt_secret());
    builder.append(present_twt_secret);
    if (present_twt_secret)
      builder.append(twt_secret);

    boolean present_nbNotifs = true;
    builder.append(present_nbNotifs);
    if (present_nbNotifs)
      builder.append(nbNotifs);

    boolean present_currentState = true;
    builder.append(present_currentState);
    if (present_currentState)
      builder.append(currentState);

    boolean present_validAccount = true;
    builder.append(present_validAccount);
    if (present_validAccount)
      builder.append(validAccount);

    boolean present_listPhoneNumber = true && (isSetListPhoneNumber());
    builder.append(present_listPhoneNumber);
    // The list is appended as an object, so its own hashCode is used, which combines each
    // TPhoneNumber's hash in order.
    if (present_listPhoneNumber)
      builder.append(listPhoneNumber);

    boolean present_url_pic_HD = true && (isSetUrl_pic_HD());
    builder.append(present_url_pic_HD);
    if (present_url_pic_HD)
      builder.append(url_pic_HD);

    boolean present_url_pic_XHD = true && (isSetUrl_pic_XHD());
    builder.append(present_url_pic_XHD);
    if (present_url_pic_XHD)
      builder.append(url_pic_XHD);

    boolean present_url_pic_MD = true && (isSetUrl_pic_MD());
    builder.append(present_url_pic_MD);
    if (present_url_pic_MD)
      builder.append(url_pic_MD);

    boolean present_url_pic_LD = true && (isSetUrl_pic_LD());
    builder.append(present_url_pic_LD);
    if (present_url_pic_LD)
      builder.append(url_pic_LD);

    boolean present_url_pic_thumb = true && (isSetUrl_pic_thumb());
    builder.append(present_url_pic_thumb);
    if (present_url_pic_thumb)
      builder.append(url_pic_thumb);

    boolean present_followed = true;
    builder.append(present_followed);
    if (present_followed)
      builder.append(followed);

    // The builder's initial values are the library defaults, so the codes differ from Objects.hash
    // over the same fields.
    return builder.toHashCode();
  }

  /**
   * Orders by class name when the classes differ, then field by field in id order. For each field
   * an unset value sorts before a set one, and values are compared only when both are set. Unlike
   * equals, primitives here honour their isset bits.
   */
  public int compareTo(TUser other) {
    // getClass() is called on other directly, so a null argument throws NullPointerException.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    TUser typedOther = (TUser)other;

    // Boolean comparison puts false before true. Example: if this has userId set and other does
    // not, the result is 1 and this sorts after other.
    lastComparison = Boolean.valueOf(isSetUserId()).compareTo(typedOther.isSetUserId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserId()) {
      // Numeric comparison of the two longs; for example, 5 against 9 gives a negative result.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.userId, typedOther.userId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserLastName()).compareTo(typedOther.isSetUserLastName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserLastName()) {
      // Strings compare by String.compareTo, which orders by UTF-16 code units, so "Zed" sorts
      // before "adam".
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.userLastName, typedOther.userLastName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserFirstName()).compareTo(typedOther.isSetUserFirstName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserFirstName()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.userFirstName, typedOther.userFirstName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserName()).compareTo(typedOther.isSetUserName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserName()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.userName, typedOther.userName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDate_creation()).compareTo(typedOther.isSetDate_creation());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDate_creation()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.date_creation, typedOther.date_creation);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDate_naiss()).compareTo(typedOther.isSetDate_naiss());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDate_naiss()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.date_naiss, typedOther.date_naiss);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSexe()).compareTo(typedOther.isSetSexe());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSexe()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.sexe, typedOther.sexe);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAdresse()).compareTo(typedOther.isSetAdresse());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAdresse()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.adresse, typedOther.adresse);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserLatitude()).compareTo(typedOther.isSetUserLatitude());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserLatitude()) {
      // Reached only when both latitudes are set; an unset latitude on one side has already
      // decided the order above.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.userLatitude, typedOther.userLatitude);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserLongitude()).compareTo(typedOther.isSetUserLongitude());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserLongitude()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.userLongitude, typedOther.userLongitude);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserPictureUrl()).compareTo(typedOther.isSetUserPictureUrl());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserPictureUrl()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.userPictureUrl, typedOther.userPictureUrl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTexte()).compareTo(typedOther.isSetTexte());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTexte()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.texte, typedOther.texte);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNbBubbles()).compareTo(typedOther.isSetNbBubbles());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNbBubbles()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.nbBubbles, typedOther.nbBubbles);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNbFollowers()).compareTo(typedOther.isSetNbFollowers());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNbFollowers()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.nbFollowers, typedOther.nbFollowers);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNbFollowed()).compareTo(typedOther.isSetNbFollowed());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNbFollowed()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.nbFollowed, typedOther.nbFollowed);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTwt_id()).compareTo(typedOther.isSetTwt_id());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTwt_id()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.twt_id, typedOther.twt_id);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTwt_token()).compareTo(typedOther.isSetTwt_token());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTwt_token()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.twt_token, typedOther.twt_token);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTwt_secret()).compareTo(typedOther.isSetTwt_secret());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTwt_secret()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.twt_secret, typedOther.twt_secret);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNbNotifs()).compareTo(typedOther.isSetNbNotifs());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNbNotifs()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.nbNotifs, typedOther.nbNotifs);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCurrentState()).compareTo(typedOther.isSetCurrentState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCurrentState()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.currentState, typedOther.currentState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetValidAccount()).compareTo(typedOther.isSetValidAccount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetValidAccount()) {
      // Between booleans, false sorts before true.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.validAccount, typedOther.validAccount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetListPhoneNumber()).compareTo(typedOther.isSetListPhoneNumber());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetListPhoneNumber()) {
      // TBaseHelper compares lists by size first and then element by element, so a list of one
      // number sorts before any list of two.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.listPhoneNumber, typedOther.listPhoneNumber);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUrl_pic_HD()).compareTo(typedOther.isSetUrl_pic_HD());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrl_pic_HD()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.url_pic_HD, typedOther.url_pic_HD);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUrl_pic_XHD()).compareTo(typedOther.isSetUrl_pic_XHD());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrl_pic_XHD()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.url_pic_XHD, typedOther.url_pic_XHD);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUrl_pic_MD()).compareTo(typedOther.isSetUrl_pic_MD());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrl_pic_MD()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.url_pic_MD, typedOther.url_pic_MD);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUrl_pic_LD()).compareTo(typedOther.isSetUrl_pic_LD());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrl_pic_LD()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.url_pic_LD, typedOther.url_pic_LD);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUrl_pic_thumb()).compareTo(typedOther.isSetUrl_pic_thumb());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrl_pic_thumb()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.url_pic_thumb, typedOther.url_pic_thumb);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFollowed()).compareTo(typedOther.isSetFollowed());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFollowed()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.followed, typedOther.followed);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Zero means the objects agree on every presence flag and every value compared.
    return 0;
  }

  /**
   * Delegates to findByThriftId, so an id of 22 or any other unknown id returns null.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Asks the protocol for its scheme class, gets a new scheme object from the factory and lets
    // it fill this object. Fields absent from the input keep their current values, so reading into
    // a reused object without calling clear() first mixes old and new data.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    // Chooses the writer the same way read chooses the reader, so an object written with one
    // protocol family must be read back with a protocol of the same family.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Prints all 28 fields in id order; unset primitives print their current values, and null
    // object fields print as the word null.
    StringBuilder sb = new StringBuilder("TUser(");
    // first becomes false after the first entry and never changes back, so each later field gets a
    // leading separator. Output looks like TUser(userId:5, userLastName:null, ...).
    boolean first = true;

    sb.append("userId:");
    sb.append(this.userId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("userLastName:");
    if (this.userLastName == null) {
      sb.append("null");
    } else {
      sb.append(this.userLastName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("userFirstName:");
    if (this.userFirstName == null) {
      sb.append("null");
    } else {
      sb.append(this.userFirstName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("userName:");
    if (this.userName == null) {
      sb.append("null");
    } else {
      sb.append(this.userName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("date_creation:");
    if (this.date_creation == null) {
      sb.append("null");
    } else {
      sb.append(this.date_creation);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("date_naiss:");
    if (this.date_naiss == null) {
      sb.append("null");
    } else {
      sb.append(this.date_naiss);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("sexe:");
    sb.append(this.sexe);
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
    sb.append("userLatitude:");
    sb.append(this.userLatitude);
    first = false;
    if (!first) sb.append(", ");
    sb.append("userLongitude:");
    sb.append(this.userLongitude);
    first = false;
    if (!first) sb.append(", ");
    sb.append("userPictureUrl:");
    if (this.userPictureUrl == null) {
      sb.append("null");
    } else {
      sb.append(this.userPictureUrl);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("texte:");
    if (this.texte == null) {
      sb.append("null");
    } else {
      sb.append(this.texte);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("nbBubbles:");
    sb.append(this.nbBubbles);
    first = false;
    if (!first) sb.append(", ");
    sb.append("nbFollowers:");
    sb.append(this.nbFollowers);
    first = false;
    if (!first) sb.append(", ");
    sb.append("nbFollowed:");
    sb.append(this.nbFollowed);
    first = false;
    if (!first) sb.append(", ");
    sb.append("twt_id:");
    if (this.twt_id == null) {
      sb.append("null");
    } else {
      sb.append(this.twt_id);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("twt_token:");
    if (this.twt_token == null) {
      sb.append("null");
    } else {
      sb.append(this.twt_token);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("twt_secret:");
    if (this.twt_secret == null) {
      sb.append("null");
    } else {
      sb.append(this.twt_secret);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("nbNotifs:");
    sb.append(this.nbNotifs);
    first = false;
    if (!first) sb.append(", ");
    sb.append("currentState:");
    sb.append(this.currentState);
    first = false;
    if (!first) sb.append(", ");
    sb.append("validAccount:");
    sb.append(this.validAccount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("listPhoneNumber:");
    if (this.listPhoneNumber == null) {
      sb.append("null");
    } else {
      // The list prints through List.toString, which calls toString on each TPhoneNumber.
      sb.append(this.listPhoneNumber);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("url_pic_HD:");
    if (this.url_pic_HD == null) {
      sb.append("null");
    } else {
      sb.append(this.url_pic_HD);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("url_pic_XHD:");
    if (this.url_pic_XHD == null) {
      sb.append("null");
    } else {
      sb.append(this.url_pic_XHD);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("url_pic_MD:");
    if (this.url_pic_MD == null) {
      sb.append("null");
    } else {
      sb.append(this.url_pic_MD);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("url_pic_LD:");
    if (this.url_pic_LD == null) {
      sb.append("null");
    } else {
      sb.append(this.url_pic_LD);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("url_pic_thumb:");
    if (this.url_pic_thumb == null) {
      sb.append("null");
    } else {
      sb.append(this.url_pic_thumb);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("followed:");
    sb.append(this.followed);
    first = false;
    // Closes the parenthesis opened in the StringBuilder's initial text.
    sb.append(")");
    return sb.toString();
  }

  /**
   * Called by the standard scheme before writing and after reading; the tuple scheme does not call
   * it. It checks nothing, since no field is required, so partial records pass.
   */
  public void validate() throws org.apache.thrift.TException {
  }

  /**
   * Java serialization hook: instead of the default field encoding, the object writes itself with
   * TCompactProtocol over the ObjectOutputStream. TException is wrapped in IOException because
   * this hook may only throw IOException.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // TCompactProtocol reports the standard scheme, so serialization uses the tagged writer, in
      // which primitives are always written.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Reads back the compact encoding produced by writeObject; both hooks must use the same
   * protocol, or the bytes will not parse.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // Deserialization does not run field initializers, so clear the isset flags first.
      __isset_bitfield = 0;
      // Because the standard writer always emits primitives, every primitive comes back marked set
      // after a serialization round trip.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Returns a new scheme object on each call. The scheme keeps no state of its own, so nothing is
   * shared between concurrent reads or writes.
   */
  private static class TUserStandardSchemeFactory implements SchemeFactory {
    public TUserStandardScheme getScheme() {
      return new TUserStandardScheme();
    }
  }

  /**
   * The tagged encoding: each value is preceded by its field id and type, so the order of fields
   * in the input does not matter to the reader.
   */
  private static class TUserStandardScheme extends StandardScheme<TUser> {

    /**
     * Loops over tagged fields until a STOP marker and dispatches on the field id. A known id with
     * an unexpected wire type is skipped with TProtocolUtil.skip, and so is any unknown id, so
     * input containing fields this class does not know can still be read.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, TUser struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // A STOP type marks the end of the struct; the writer emits it through writeFieldStop.
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // USER_ID
            // The type check guards against input that sends id 1 with another type; reading it as
            // I64 anyway would consume the wrong number of bytes and desynchronise the stream.
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.userId = iprot.readI64();
              struct.setUserIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // USER_LAST_NAME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.userLastName = iprot.readString();
              // For an object field this call does nothing; presence already follows from the
              // non-null string just read.
              struct.setUserLastNameIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // USER_FIRST_NAME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.userFirstName = iprot.readString();
              struct.setUserFirstNameIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // USER_NAME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.userName = iprot.readString();
              struct.setUserNameIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // DATE_CREATION
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.date_creation = iprot.readString();
              struct.setDate_creationIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // DATE_NAISS
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.date_naiss = iprot.readString();
              struct.setDate_naissIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // SEXE
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.sexe = iprot.readI64();
              struct.setSexeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // ADRESSE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.adresse = iprot.readString();
              struct.setAdresseIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // USER_LATITUDE
            if (schemeField.type == org.apache.thrift.protocol.TType.DOUBLE) {
              struct.userLatitude = iprot.readDouble();
              struct.setUserLatitudeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // USER_LONGITUDE
            if (schemeField.type == org.apache.thrift.protocol.TType.DOUBLE) {
              struct.userLongitude = iprot.readDouble();
              struct.setUserLongitudeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // USER_PICTURE_URL
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.userPictureUrl = iprot.readString();
              struct.setUserPictureUrlIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // TEXTE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.texte = iprot.readString();
              struct.setTexteIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // NB_BUBBLES
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.nbBubbles = iprot.readI64();
              struct.setNbBubblesIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // NB_FOLLOWERS
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.nbFollowers = iprot.readI64();
              struct.setNbFollowersIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 15: // NB_FOLLOWED
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.nbFollowed = iprot.readI64();
              struct.setNbFollowedIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 16: // TWT_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.twt_id = iprot.readString();
              struct.setTwt_idIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 17: // TWT_TOKEN
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.twt_token = iprot.readString();
              struct.setTwt_tokenIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 18: // TWT_SECRET
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.twt_secret = iprot.readString();
              struct.setTwt_secretIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 19: // NB_NOTIFS
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.nbNotifs = iprot.readI64();
              struct.setNbNotifsIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 20: // CURRENT_STATE
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.currentState = iprot.readI64();
              struct.setCurrentStateIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 21: // VALID_ACCOUNT
            if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
              struct.validAccount = iprot.readBool();
              struct.setValidAccountIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 23: // LIST_PHONE_NUMBER
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list0 = iprot.readListBegin();
                // Preallocates the count from the list header. Each element is a new TPhoneNumber
                // that reads itself from the same protocol, so the element bytes must follow in
                // order.
                struct.listPhoneNumber = new ArrayList<TPhoneNumber>(_list0.size);
                TPhoneNumber _elem1;
                for (int _i2 = 0; _i2 < _list0.size; ++_i2)
                {
                  _elem1 = new TPhoneNumber();
                  _elem1.read(iprot);
                  struct.listPhoneNumber.add(_elem1);
                }
                // Ends the list before readFieldEnd below ends the field, matching the nesting
                // order the writer used.
                iprot.readListEnd();
              }
              struct.setListPhoneNumberIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 24: // URL_PIC__HD
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.url_pic_HD = iprot.readString();
              struct.setUrl_pic_HDIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 25: // URL_PIC__XHD
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.url_pic_XHD = iprot.readString();
              struct.setUrl_pic_XHDIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 26: // URL_PIC__MD
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.url_pic_MD = iprot.readString();
              struct.setUrl_pic_MDIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 27: // URL_PIC__LD
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.url_pic_LD = iprot.readString();
              struct.setUrl_pic_LDIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 28: // URL_PIC_THUMB
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.url_pic_thumb = iprot.readString();
              struct.setUrl_pic_thumbIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 29: // FOLLOWED
            if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
              struct.followed = iprot.readBool();
              struct.setFollowedIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Unknown ids such as 22 are skipped by their declared wire type, including nested
            // structs and lists.
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Runs after the STOP marker, so it sees the fully read object.
      struct.validate();
    }

    /**
     * Emits fields in id order. Primitives are written unconditionally, so an unset userId still
     * goes out as 0 and the reader marks it set; object fields are written only when non-null. A
     * STOP marker at the end terminates the reader's loop.
     */
    public void write(org.apache.thrift.protocol.TProtocol oprot, TUser struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // No presence test guards this field: isSetUserId is not consulted by this writer.
      oprot.writeFieldBegin(USER_ID_FIELD_DESC);
      oprot.writeI64(struct.userId);
      oprot.writeFieldEnd();
      if (struct.userLastName != null) {
        oprot.writeFieldBegin(USER_LAST_NAME_FIELD_DESC);
        oprot.writeString(struct.userLastName);
        oprot.writeFieldEnd();
      }
      if (struct.userFirstName != null) {
        oprot.writeFieldBegin(USER_FIRST_NAME_FIELD_DESC);
        oprot.writeString(struct.userFirstName);
        oprot.writeFieldEnd();
      }
      if (struct.userName != null) {
        oprot.writeFieldBegin(USER_NAME_FIELD_DESC);
        oprot.writeString(struct.userName);
        oprot.writeFieldEnd();
      }
      if (struct.date_creation != null) {
        oprot.writeFieldBegin(DATE_CREATION_FIELD_DESC);
        oprot.writeString(struct.date_creation);
        oprot.writeFieldEnd();
      }
      if (struct.date_naiss != null) {
        oprot.writeFieldBegin(DATE_NAISS_FIELD_DESC);
        oprot.writeString(struct.date_naiss);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(SEXE_FIELD_DESC);
      oprot.writeI64(struct.sexe);
      oprot.writeFieldEnd();
      if (struct.adresse != null) {
        oprot.writeFieldBegin(ADRESSE_FIELD_DESC);
        oprot.writeString(struct.adresse);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(USER_LATITUDE_FIELD_DESC);
      oprot.writeDouble(struct.userLatitude);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(USER_LONGITUDE_FIELD_DESC);
      oprot.writeDouble(struct.userLongitude);
      oprot.writeFieldEnd();
      if (struct.userPictureUrl != null) {
        oprot.writeFieldBegin(USER_PICTURE_URL_FIELD_DESC);
        oprot.writeString(struct.userPictureUrl);
        oprot.writeFieldEnd();
      }
      if (struct.texte != null) {
        oprot.writeFieldBegin(TEXTE_FIELD_DESC);
        oprot.writeString(struct.texte);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(NB_BUBBLES_FIELD_DESC);
      oprot.writeI64(struct.nbBubbles);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(NB_FOLLOWERS_FIELD_DESC);
      oprot.writeI64(struct.nbFollowers);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(NB_FOLLOWED_FIELD_DESC);
      oprot.writeI64(struct.nbFollowed);
      oprot.writeFieldEnd();
      if (struct.twt_id != null) {
        oprot.writeFieldBegin(TWT_ID_FIELD_DESC);
        oprot.writeString(struct.twt_id);
        oprot.writeFieldEnd();
      }
      if (struct.twt_token != null) {
        oprot.writeFieldBegin(TWT_TOKEN_FIELD_DESC);
        oprot.writeString(struct.twt_token);
        oprot.writeFieldEnd();
      }
      if (struct.twt_secret != null) {
        oprot.writeFieldBegin(TWT_SECRET_FIELD_DESC);
        oprot.writeString(struct.twt_secret);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(NB_NOTIFS_FIELD_DESC);
      oprot.writeI64(struct.nbNotifs);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(CURRENT_STATE_FIELD_DESC);
      oprot.writeI64(struct.currentState);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(VALID_ACCOUNT_FIELD_DESC);
      oprot.writeBool(struct.validAccount);
      oprot.writeFieldEnd();
      if (struct.listPhoneNumber != null) {
        oprot.writeFieldBegin(LIST_PHONE_NUMBER_FIELD_DESC);
        {
          // The header carries element type STRUCT and the current size; the count must equal the
          // number of elements written after it, or the reader loses its place.
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.listPhoneNumber.size()));
          for (TPhoneNumber _iter3 : struct.listPhoneNumber)
          {
            _iter3.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.url_pic_HD != null) {
        oprot.writeFieldBegin(URL_PIC__HD_FIELD_DESC);
        oprot.writeString(struct.url_pic_HD);
        oprot.writeFieldEnd();
      }
      if (struct.url_pic_XHD != null) {
        oprot.writeFieldBegin(URL_PIC__XHD_FIELD_DESC);
        oprot.writeString(struct.url_pic_XHD);
        oprot.writeFieldEnd();
      }
      if (struct.url_pic_MD != null) {
        oprot.writeFieldBegin(URL_PIC__MD_FIELD_DESC);
        oprot.writeString(struct.url_pic_MD);
        oprot.writeFieldEnd();
      }
      if (struct.url_pic_LD != null) {
        oprot.writeFieldBegin(URL_PIC__LD_FIELD_DESC);
        oprot.writeString(struct.url_pic_LD);
        oprot.writeFieldEnd();
      }
      if (struct.url_pic_thumb != null) {
        oprot.writeFieldBegin(URL_PIC_THUMB_FIELD_DESC);
        oprot.writeString(struct.url_pic_thumb);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(FOLLOWED_FIELD_DESC);
      oprot.writeBool(struct.followed);
      oprot.writeFieldEnd();
      // Without this marker the reader would keep calling readFieldBegin past the end of the
      // struct.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Like the standard factory, it hands out a new stateless scheme on each call.
   */
  private static class TUserTupleSchemeFactory implements SchemeFactory {
    public TUserTupleScheme getScheme() {
      return new TUserTupleScheme();
    }
  }

  /**
   * A compact positional encoding: no ids or types go on the wire, so both ends must share exactly
   * this field order and bit layout. Reordering, inserting or removing a field breaks
   * compatibility with existing data.
   */
  private static class TUserTupleScheme extends TupleScheme<TUser> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TUser struct) throws org.apache.thrift.TException {
      // The cast fails unless the protocol is a TTupleProtocol, which holds when the schemes map
      // routed the call here, since only TTupleProtocol reports TupleScheme.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i marks the i-th field in declaration order, not its Thrift id: bits 0 to 20 match ids
      // 1 to 21, and ids 23 to 29 use bits 21 to 27. Example: listPhoneNumber, id 23, uses bit 21.
      BitSet optionals = new BitSet();
      if (struct.isSetUserId()) {
        // Unlike the standard writer, primitives are sent only when their isset bit is on, so an
        // unset userId is left out and the reader leaves its own value as it was.
        optionals.set(0);
      }
      if (struct.isSetUserLastName()) {
        optionals.set(1);
      }
      if (struct.isSetUserFirstName()) {
        optionals.set(2);
      }
      if (struct.isSetUserName()) {
        optionals.set(3);
      }
      if (struct.isSetDate_creation()) {
        optionals.set(4);
      }
      if (struct.isSetDate_naiss()) {
        optionals.set(5);
      }
      if (struct.isSetSexe()) {
        optionals.set(6);
      }
      if (struct.isSetAdresse()) {
        optionals.set(7);
      }
      if (struct.isSetUserLatitude()) {
        optionals.set(8);
      }
      if (struct.isSetUserLongitude()) {
        optionals.set(9);
      }
      if (struct.isSetUserPictureUrl()) {
        optionals.set(10);
      }
      if (struct.isSetTexte()) {
        optionals.set(11);
      }
      if (struct.isSetNbBubbles()) {
        optionals.set(12);
      }
      if (struct.isSetNbFollowers()) {
        optionals.set(13);
      }
      if (struct.isSetNbFollowed()) {
        optionals.set(14);
      }
      if (struct.isSetTwt_id()) {
        optionals.set(15);
      }
      if (struct.isSetTwt_token()) {
        optionals.set(16);
      }
      if (struct.isSetTwt_secret()) {
        optionals.set(17);
      }
      if (struct.isSetNbNotifs()) {
        optionals.set(18);
      }
      if (struct.isSetCurrentState()) {
        optionals.set(19);
      }
      if (struct.isSetValidAccount()) {
        optionals.set(20);
      }
      if (struct.isSetListPhoneNumber()) {
        optionals.set(21);
      }
      if (struct.isSetUrl_pic_HD()) {
        optionals.set(22);
      }
      if (struct.isSetUrl_pic_XHD()) {
        optionals.set(23);
      }
      if (struct.isSetUrl_pic_MD()) {
        optionals.set(24);
      }
      if (struct.isSetUrl_pic_LD()) {
        optionals.set(25);
      }
      if (struct.isSetUrl_pic_thumb()) {
        optionals.set(26);
      }
      if (struct.isSetFollowed()) {
        optionals.set(27);
      }
      // Writes the 28 flags as a fixed-width bit set; the reader must request the same width of
      // 28.
      oprot.writeBitSet(optionals, 28);
      // Values follow in the same order as their bits, with no separators, so the reader can
      // consume them positionally.
      if (struct.isSetUserId()) {
        oprot.writeI64(struct.userId);
      }
      if (struct.isSetUserLastName()) {
        oprot.writeString(struct.userLastName);
      }
      if (struct.isSetUserFirstName()) {
        oprot.writeString(struct.userFirstName);
      }
      if (struct.isSetUserName()) {
        oprot.writeString(struct.userName);
      }
      if (struct.isSetDate_creation()) {
        oprot.writeString(struct.date_creation);
      }
      if (struct.isSetDate_naiss()) {
        oprot.writeString(struct.date_naiss);
      }
      if (struct.isSetSexe()) {
        oprot.writeI64(struct.sexe);
      }
      if (struct.isSetAdresse()) {
        oprot.writeString(struct.adresse);
      }
      if (struct.isSetUserLatitude()) {
        oprot.writeDouble(struct.userLatitude);
      }
      if (struct.isSetUserLongitude()) {
        oprot.writeDouble(struct.userLongitude);
      }
      if (struct.isSetUserPictureUrl()) {
        oprot.writeString(struct.userPictureUrl);
      }
      if (struct.isSetTexte()) {
        oprot.writeString(struct.texte);
      }
      if (struct.isSetNbBubbles()) {
        oprot.writeI64(struct.nbBubbles);
      }
      if (struct.isSetNbFollowers()) {
        oprot.writeI64(struct.nbFollowers);
      }
      if (struct.isSetNbFollowed()) {
        oprot.writeI64(struct.nbFollowed);
      }
      if (struct.isSetTwt_id()) {
        oprot.writeString(struct.twt_id);
      }
      if (struct.isSetTwt_token()) {
        oprot.writeString(struct.twt_token);
      }
      if (struct.isSetTwt_secret()) {
        oprot.writeString(struct.twt_secret);
      }
      if (struct.isSetNbNotifs()) {
        oprot.writeI64(struct.nbNotifs);
      }
      if (struct.isSetCurrentState()) {
        oprot.writeI64(struct.currentState);
      }
      if (struct.isSetValidAccount()) {
        oprot.writeBool(struct.validAccount);
      }
      if (struct.isSetListPhoneNumber()) {
        {
          // The list goes out as a bare I32 count followed by each TPhoneNumber's own encoding;
          // the element type is not written, and the reader assumes STRUCT.
          oprot.writeI32(struct.listPhoneNumber.size());
          for (TPhoneNumber _iter4 : struct.listPhoneNumber)
          {
            _iter4.write(oprot);
          }
        }
      }
      if (struct.isSetUrl_pic_HD()) {
        oprot.writeString(struct.url_pic_HD);
      }
      if (struct.isSetUrl_pic_XHD()) {
        oprot.writeString(struct.url_pic_XHD);
      }
      if (struct.isSetUrl_pic_MD()) {
        oprot.writeString(struct.url_pic_MD);
      }
      if (struct.isSetUrl_pic_LD()) {
        oprot.writeString(struct.url_pic_LD);
      }
      if (struct.isSetUrl_pic_thumb()) {
        oprot.writeString(struct.url_pic_thumb);
      }
      if (struct.isSetFollowed()) {
        oprot.writeBool(struct.followed);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TUser struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Must read the same width of 28 that the writer used; the bits then decide which values to
      // consume, in the order they were written.
      BitSet incoming = iprot.readBitSet(28);
      // A clear bit leaves the field as it already was in struct, so reading into a new TUser
      // yields unset fields, while a reused object keeps its old values.
      if (incoming.get(0)) {
        struct.userId = iprot.readI64();
        struct.setUserIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.userLastName = iprot.readString();
        struct.setUserLastNameIsSet(true);
      }
      if (incoming.get(2)) {
        struct.userFirstName = iprot.readString();
        struct.setUserFirstNameIsSet(true);
      }
      if (incoming.get(3)) {
        struct.userName = iprot.readString();
        struct.setUserNameIsSet(true);
      }
      if (incoming.get(4)) {
        struct.date_creation = iprot.readString();
        struct.setDate_creationIsSet(true);
      }
      if (incoming.get(5)) {
        struct.date_naiss = iprot.readString();
        struct.setDate_naissIsSet(true);
      }
      if (incoming.get(6)) {
        struct.sexe = iprot.readI64();
        struct.setSexeIsSet(true);
      }
      if (incoming.get(7)) {
        struct.adresse = iprot.readString();
        struct.setAdresseIsSet(true);
      }
      if (incoming.get(8)) {
        struct.userLatitude = iprot.readDouble();
        struct.setUserLatitudeIsSet(true);
      }
      if (incoming.get(9)) {
        struct.userLongitude = iprot.readDouble();
        struct.setUserLongitudeIsSet(true);
      }
      if (incoming.get(10)) {
        struct.userPictureUrl = iprot.readString();
        struct.setUserPictureUrlIsSet(true);
      }
      if (incoming.get(11)) {
        struct.texte = iprot.readString();
        struct.setTexteIsSet(true);
      }
      if (incoming.get(12)) {
        struct.nbBubbles = iprot.readI64();
        struct.setNbBubblesIsSet(true);
      }
      if (incoming.get(13)) {
        struct.nbFollowers = iprot.readI64();
        struct.setNbFollowersIsSet(true);
      }
      if (incoming.get(14)) {
        struct.nbFollowed = iprot.readI64();
        struct.setNbFollowedIsSet(true);
      }
      if (incoming.get(15)) {
        struct.twt_id = iprot.readString();
        struct.setTwt_idIsSet(true);
      }
      if (incoming.get(16)) {
        struct.twt_token = iprot.readString();
        struct.setTwt_tokenIsSet(true);
      }
      if (incoming.get(17)) {
        struct.twt_secret = iprot.readString();
        struct.setTwt_secretIsSet(true);
      }
      if (incoming.get(18)) {
        struct.nbNotifs = iprot.readI64();
        struct.setNbNotifsIsSet(true);
      }
      if (incoming.get(19)) {
        struct.currentState = iprot.readI64();
        struct.setCurrentStateIsSet(true);
      }
      if (incoming.get(20)) {
        struct.validAccount = iprot.readBool();
        struct.setValidAccountIsSet(true);
      }
      if (incoming.get(21)) {
        {
          // Rebuilds a TList from the I32 count, with element type STRUCT supplied here because
          // the tuple encoding does not carry it.
          org.apache.thrift.protocol.TList _list5 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.listPhoneNumber = new ArrayList<TPhoneNumber>(_list5.size);
          TPhoneNumber _elem6;
          for (int _i7 = 0; _i7 < _list5.size; ++_i7)
          {
            _elem6 = new TPhoneNumber();
            // Each element reads itself through the same tuple protocol, so a TPhoneNumber must
            // also be encoded with its tuple scheme for this to line up.
            _elem6.read(iprot);
            struct.listPhoneNumber.add(_elem6);
          }
        }
        struct.setListPhoneNumberIsSet(true);
      }
      if (incoming.get(22)) {
        struct.url_pic_HD = iprot.readString();
        struct.setUrl_pic_HDIsSet(true);
      }
      if (incoming.get(23)) {
        struct.url_pic_XHD = iprot.readString();
        struct.setUrl_pic_XHDIsSet(true);
      }
      if (incoming.get(24)) {
        struct.url_pic_MD = iprot.readString();
        struct.setUrl_pic_MDIsSet(true);
      }
      if (incoming.get(25)) {
        struct.url_pic_LD = iprot.readString();
        struct.setUrl_pic_LDIsSet(true);
      }
      if (incoming.get(26)) {
        struct.url_pic_thumb = iprot.readString();
        struct.setUrl_pic_thumbIsSet(true);
      }
      if (incoming.get(27)) {
        // This is the last of the 28 bits; no STOP marker follows, since the bit set already fixed
        // how many values to read.
        struct.followed = iprot.readBool();
        struct.setFollowedIsSet(true);
      }
    }
  }

}
