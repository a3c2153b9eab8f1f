/*
 * Stand-in for the service side of the iServer platform and of the MNotifier push server: the
 * IxvetroService and MNotifierMobileService calls, doing the work in one synchronized in-memory
 * store (accounts with hashed passwords, profiles, bobles with their audio and picture bytes,
 * likes, listenings, shares, comments, follows, discussions, notifications and their preferences,
 * phone validation, push devices). IServerStandIn runs each call with the caller's session, which
 * login binds to a user; /files/<id> serves what file(id) returns.
 *
 * Error codes (IxvetroException.apiCode, request-specific, as the app's screens read them):
 * login and delete account with a wrong password or an unknown e-mail: 1; change e-mail refused: 1;
 * register: 101 e-mail taken or invalid, 103 username taken, 106 password not 6 to 15 characters,
 * 107 username invalid; change username: 103 taken, 108 invalid; bobles: 101 unknown message
 * token, 102 already confirmed, 103 no audio, 104 picture announced but not sent; validate phone:
 * 2 wrong code; an unknown or foreign object: 200. A call that needs a user on a session without
 * one: code NO_ACCESS_TOKEN (the app then logs in again). A Facebook login that makes the account
 * answers OK with the warning apiCode 103.
 */
package com.ixvetro.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierErrorCode;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierNotificationState;
import com.dordetra.iserver.mnotifier.mobile.thrift.data.*;
import com.dordetra.iserver.mnotifier.mobile.thrift.services.MNotifierMobileService;
import com.ixvetro.app.thrift.data.*;
import com.ixvetro.app.thrift.services.IxvetroService;

import org.apache.thrift.TException;

public class IxvetroStandInHandler implements IxvetroService.Iface, MNotifierMobileService.Iface {

    /** Every paged list of the app asks for pages of 20, numbered from 1. */
    static final int PAGE_SIZE = 20;

    static final long WRONG_CREDENTIALS = 1, CODE_WRONG = 2, EMAIL_REFUSED = 101, USERNAME_TAKEN = 103,
            PASSWORD_LENGTH = 106, USERNAME_INVALID = 107, CHANGE_USERNAME_INVALID = 108,
            BOBLE_TOKEN_INVALID = 101, BOBLE_ALREADY_SENT = 102, BOBLE_NO_AUDIO = 103, BOBLE_NO_PICTURE = 104,
            UNKNOWN_OBJECT = 200;

    private static final Pattern USERNAME = Pattern.compile("[a-z0-9_.]{3,20}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern MENTION = Pattern.compile("@([a-z0-9_]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)", Pattern.UNICODE_CHARACTER_CLASS);

    static class Account {
        long id;
        String email, passwordHash, fbToken, userName, firstName, lastName, description, picture, phone;
        long created;
        TNotifsPrefs prefs = new TNotifsPrefs(true, true, true, true, true, true, true);
        final Set<Long> hiddenGroups = new HashSet<>();
    }

    static class Boble {
        long id, authorId, created, groupId;
        String token, audio, picture, desc, address, tag1, tag2;
        long category;
        double latitude, longitude;
        boolean confirmed, isPublic, isPicture, facebook, twitter;
        long listenings;
        final Set<Long> likers = new LinkedHashSet<>();
        final Set<String> hashtags = new LinkedHashSet<>();
    }

    static class Comment {
        long id, bobleId, authorId, created;
        String content;
    }

    static class Group {
        long id;
        final Set<Long> members = new LinkedHashSet<>();
        final List<Long> bobles = new ArrayList<>();
    }

    static class Notification {
        long id, userId, igniterId, created;
        String type, params;
    }

    static class Follow {
        long follower, followed;
    }

    static class Device {
        String deviceId, appKey, token, osVersion;
        IServerStandIn.Session session;
        final Set<String> users = new LinkedHashSet<>();
    }

    /** A push as MNotifier would send it: the fields of its customFields, its devices, its state. */
    static class Push {
        int id;
        long recipient;
        String type, objectId, message;
        List<String> deviceTokens;
        TCMNotifierNotificationState state;
    }

    private final String filesBaseUrl;
    private final SecureRandom random = new SecureRandom();
    private long lastId, lastTime;
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<Long, Boble> bobles = new LinkedHashMap<>();
    private final Map<String, Boble> drafts = new HashMap<>();
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private final List<Notification> notifications = new ArrayList<>();
    private final List<Follow> follows = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> phoneCodes = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    final List<Push> pushes = new ArrayList<>();

    public IxvetroStandInHandler(String filesBaseUrl) {
        this.filesBaseUrl = filesBaseUrl;
    }

    /** The bytes of a stored audio track or picture, or null. */
    public synchronized byte[] file(String id) {
        return files.get(id);
    }

    // ------------------------------------------------------------------ helpers

    private long newId() {
        return ++lastId;
    }

    /** Milliseconds, strictly increasing, so that date cursors page without gaps or repeats. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static IxvetroException error(long apiCode) {
        IxvetroException e = new IxvetroException();
        e.setApiCode(apiCode);
        return e;
    }

    private String hash(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return salt + ":" + Base64.getEncoder().encodeToString(key);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean passwordMatches(Account a, String password) {
        if (a.passwordHash == null || password == null) {
            return false;
        }
        String salt = a.passwordHash.substring(0, a.passwordHash.indexOf(':'));
        return MessageDigest.isEqual(a.passwordHash.getBytes(StandardCharsets.UTF_8),
                hash(password, salt).getBytes(StandardCharsets.UTF_8));
    }

    private static long parseLong(String s, long otherwise) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static <T> List<T> page(List<T> all, String page) {
        return page(all, (int) Math.max(1, parseLong(page, 1)), PAGE_SIZE);
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private String store(String b64Data, String mime) {
        if (b64Data == null) {
            return null;
        }
        String ext = mime == null ? "" : mime.contains("jpeg") ? ".jpg" : mime.contains("png") ? ".png"
                : mime.equals("audio/mpeg") ? ".mp3"
                : mime.startsWith("audio/") ? "." + mime.substring(6).replaceAll("[^a-z0-9]", "") : "";
        String id = randomHex(12) + ext;
        files.put(id, Base64.getMimeDecoder().decode(b64Data));
        return id;
    }

    private String url(String fileId) {
        return fileId == null ? null : filesBaseUrl + fileId;
    }

    /** The user bound to the calling session, or NO_ACCESS_TOKEN. */
    private Account me() throws IxvetroException {
        IServerStandIn.Session session = IServerStandIn.currentSession();
        Account a = session == null || session.userId == null ? null : accounts.get(session.userId);
        if (a == null) {
            throw new IxvetroException(IxvetroErrorCode.NO_ACCESS_TOKEN, 0);
        }
        return a;
    }

    private Account meOrNull() {
        IServerStandIn.Session session = IServerStandIn.currentSession();
        return session == null || session.userId == null ? null : accounts.get(session.userId);
    }

    private void bind(Account a) {
        IServerStandIn.Session session = IServerStandIn.currentSession();
        if (session != null) {
            session.userId = a == null ? null : a.id;
            // a device registered on this session before the login gets its user too, not only one registered after
            for (Device d : devices.values()) {
                if (a != null && d.session == session) {
                    d.users.add(String.valueOf(a.id));
                }
            }
        }
    }

    private Account byUserName(String name) {
        if (name == null) {
            return null;
        }
        String n = name.startsWith("@") ? name.substring(1) : name;
        return accounts.values().stream().filter(a -> n.equalsIgnoreCase(a.userName)).findFirst().orElse(null);
    }

    private Account byEmail(String email) {
        return email == null ? null
                : accounts.values().stream().filter(a -> email.trim().equalsIgnoreCase(a.email)).findFirst().orElse(null);
    }

    /** A user by id or, failing that, by username (with or without its "@"). */
    private Account user(String idOrName) throws IxvetroException {
        Account a = idOrName == null ? null : accounts.get(parseLong(idOrName, -1));
        if (a == null) {
            a = byUserName(idOrName);
        }
        if (a == null) {
            throw error(UNKNOWN_OBJECT);
        }
        return a;
    }

    private Boble boble(String id) throws IxvetroException {
        Boble b = id == null ? null : bobles.get(parseLong(id, -1));
        if (b == null) {
            throw error(UNKNOWN_OBJECT);
        }
        return b;
    }

    /** A boble the viewer may see: public, or private in one of the viewer's groups. */
    private Boble visibleBoble(String id, Account viewer) throws IxvetroException {
        Boble b = boble(id);
        if (!b.isPublic && (viewer == null || !groups.get(b.groupId).members.contains(viewer.id))) {
            throw error(UNKNOWN_OBJECT);
        }
        return b;
    }

    private boolean follows(long follower, long followed) {
        return follows.stream().anyMatch(f -> f.follower == follower && f.followed == followed);
    }

    private List<Account> followersOf(long id) {
        List<Account> list = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i).followed == id) {
                list.add(accounts.get(follows.get(i).follower));
            }
        }
        return list;
    }

    private List<Account> followingsOf(long id) {
        List<Account> list = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i).follower == id) {
                list.add(accounts.get(follows.get(i).followed));
            }
        }
        return list;
    }

    private static String at(Account a) {
        return a.userName == null ? null : "@" + a.userName;
    }

    /** The few stable fields of a user, as comments and likes show them. */
    private TUser shortUser(Account a) {
        String pic = url(a.picture);
        return new TUser().setUserId(a.id).setUserName(at(a)).setUserFirstName(a.firstName).setUserLastName(a.lastName)
                .setUserPictureUrl(pic).setUrl_pic_HD(pic).setUrl_pic_XHD(pic).setUrl_pic_MD(pic).setUrl_pic_LD(pic)
                .setUrl_pic_thumb(pic);
    }

    private TUser tuser(Account a, Account viewer) {
        TUser u = shortUser(a).setDate_creation(date(a.created)).setTexte(a.description)
                .setNbBubbles(bobles.values().stream().filter(b -> b.confirmed && b.isPublic && b.authorId == a.id).count())
                .setNbFollowers(followersOf(a.id).size()).setNbFollowed(followingsOf(a.id).size())
                .setFollowed(viewer != null && follows(viewer.id, a.id)).setValidAccount(true);
        if (viewer != null && viewer.id == a.id) {
            u.setNbNotifs(notifications.stream().filter(n -> n.userId == a.id).count());
        }
        if (a.phone != null) {
            String[] p = a.phone.split(" ", 2);
            List<TPhoneNumber> phones = new ArrayList<>();
            phones.add(new TPhoneNumber(p[1], p[0]));
            u.setListPhoneNumber(phones);
        }
        return u;
    }

    private TBoble tboble(Boble b, Account viewer) {
        List<TLike> likes = new ArrayList<>();
        for (long id : b.likers) {
            Account a = accounts.get(id);
            likes.add(new TLike(a.id, at(a), a.firstName, a.lastName));
        }
        String audio = url(b.audio), pic = url(b.picture);
        return new TBoble().setListLike(likes).setAuteur(tuser(accounts.get(b.authorId), viewer)).setIsOneTimePlay(false)
                .setBobleId(b.id).setBobleKey(String.valueOf(b.id)).setLatitude(b.latitude).setLongitude(b.longitude)
                .setDate_crea_b(date(b.created)).setDesc(links(b.desc)).setNb_ecoute(b.listenings).setAdresse(b.address)
                .setType(b.category).setUrl(audio).setVisible(true).setIsPicture(b.picture != null)
                .setUrl_photo_b_HD(pic).setUrl_photo_b_XHD(pic).setUrl_photo_b_MD(pic).setUrl_photo_b_LD(pic)
                .setUrl_photo_b_thumb(pic).setPictureKey(b.picture).setPisteaudio_mp3(audio).setPisteaudio_ogg(audio)
                .setShared(new TShared(b.facebook, b.twitter)).setLikeCounts(b.likers.size())
                .setTag1(b.tag1).setTag2(b.tag2).setHasLiked(viewer != null && b.likers.contains(viewer.id))
                .setCommentsCount(comments.values().stream().filter(c -> c.bobleId == b.id).count());
    }

    private List<TBoble> tbobles(Collection<Boble> list, Account viewer) {
        return list.stream().map(b -> tboble(b, viewer)).collect(Collectors.toList());
    }

    /** Confirmed public bobles matching the filter, newest first. */
    private List<Boble> publicBobles(Predicate<Boble> filter) {
        List<Boble> list = bobles.values().stream().filter(b -> b.confirmed && b.isPublic).filter(filter)
                .collect(Collectors.toList());
        java.util.Collections.reverse(list);
        return list;
    }

    private TComment tcomment(Comment c, Account viewer) {
        return new TComment(c.id, shortUser(accounts.get(c.authorId)), links(c.content), date(c.created),
                viewer != null && viewer.id == c.authorId);
    }

    /** Records a notification (and its push, as the recipient's preferences allow). */
    private void notify(long recipient, Account igniter, String type, Boble boble) {
        Account to = accounts.get(recipient);
        if (to == null || recipient == igniter.id) {
            return;
        }
        Notification n = new Notification();
        n.id = newId();
        n.userId = recipient;
        n.igniterId = igniter.id;
        n.type = type;
        n.created = now();
        n.params = boble == null ? "{}" : "{\"bobleKey\":\"" + boble.id + "\"}";
        if (!"DISCUSS".equals(type)) {
            notifications.add(n);
        }
        boolean wanted;
        String pushType;
        switch (type) {
            case "LIKE": wanted = to.prefs.pushLiked; pushType = "LIKE"; break;
            case "FOLLOW": wanted = to.prefs.pushNewFollower; pushType = "PROFILE"; break;
            case "USERTAG": wanted = to.prefs.pushUserTag; pushType = "USERTAG"; break;
            case "COMMENTTAG": wanted = to.prefs.pushUserTag; pushType = "USERTAGCOMMENT"; break;
            case "PUBLISH": wanted = true; pushType = "OnAIR"; break;
            default: wanted = true; pushType = type; break;
        }
        if (wanted) {
            Push p = new Push();
            p.id = (int) n.id;
            p.recipient = recipient;
            p.type = pushType;
            p.objectId = boble == null ? String.valueOf(igniter.id) : String.valueOf(boble.id);
            p.message = at(igniter) + " " + type.toLowerCase(Locale.ROOT);
            p.deviceTokens = devices.values().stream()
                    .filter(d -> d.users.contains(String.valueOf(recipient)) || d.users.contains(at(to)))
                    .map(d -> d.token).collect(Collectors.toList());
            p.state = TCMNotifierNotificationState.SEND;
            pushes.add(p);
        }
    }

    private void notifyMentions(String text, Account igniter, String type, Boble boble) {
        if (text == null) {
            return;
        }
        Set<Long> done = new HashSet<>();
        Matcher m = MENTION.matcher(text);
        while (m.find()) {
            Account a = byUserName(m.group(1));
            if (a != null && done.add(a.id)) {
                notify(a.id, igniter, type, boble);
            }
        }
    }

    /**
     * A text as the app shows it (HTML; boble descriptions, comments, a profile's description): each @name of an
     * existing user a link the app opens in its profile screens, each hashtag a link it opens in its explore screen.
     */
    private String links(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer linked = new StringBuffer();
        Matcher m = MENTION.matcher(text);
        while (m.find()) {
            Account a = byUserName(m.group(1));
            m.appendReplacement(linked, a == null ? "$0" : "<a href=\"http://www.sample-site.example/profile/" + a.id + "\">$0</a>");
        }
        m.appendTail(linked);
        return HASHTAG.matcher(linked).replaceAll("<a href=\"http://www.sample-site.example/hashtag/$1\">#$1</a>");
    }

    private static void parseHashtags(Boble b) {
        b.hashtags.clear();
        if (b.desc != null) {
            Matcher m = HASHTAG.matcher(b.desc);
            while (m.find()) {
                b.hashtags.add(m.group(1).toLowerCase(Locale.ROOT));
            }
        }
    }

    // ------------------------------------------------------------------ accounts

    @Override
    public synchronized LoginResponse login(LoginRequest request) throws TException {
        Account a = byEmail(request.email);
        if (a == null || !passwordMatches(a, request.password)) {
            throw error(WRONG_CREDENTIALS);
        }
        bind(a);
        return new LoginResponse().setCode(IxvetroErrorCode.OK).setUser(tuser(a, a));
    }

    @Override
    public synchronized LoginWithFacebookResponse loginWithFacebook(LoginWithFacebookRequest request) throws TException {
        if (request.fbToken == null || request.fbToken.isEmpty()) {
            throw error(WRONG_CREDENTIALS);
        }
        // No Facebook here: the token stands for the Facebook user.
        Account a = accounts.values().stream().filter(x -> request.fbToken.equals(x.fbToken)).findFirst().orElse(null);
        boolean created = a == null;
        if (created) {
            a = new Account();
            a.id = newId();
            a.created = now();
            a.fbToken = request.fbToken;
            a.email = request.email;
            accounts.put(a.id, a);
        }
        if (a.userName == null && request.userName != null && USERNAME.matcher(request.userName).matches()
                && byUserName(request.userName) == null) {
            a.userName = request.userName;
        }
        if (a.userName == null) {
            // the app sends no username and there is no Facebook profile to name the account from: the
            // name is made from the token, which stands for the Facebook user, and numbered when taken
            String name = request.fbToken.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.]", "");
            name = name.substring(0, Math.min(name.length(), 16));
            String unique = name;
            for (int n = 2; unique.length() < 3 || byUserName(unique) != null; n++) {
                unique = name + "_" + n;
            }
            a.userName = unique;
        }
        bind(a);
        LoginWithFacebookResponse response = new LoginWithFacebookResponse().setCode(IxvetroErrorCode.OK).setUser(tuser(a, a));
        if (created) {
            // a new account: the app takes the user through the profile step
            response.setWarning(error(USERNAME_TAKEN));
        }
        return response;
    }

    @Override
    public synchronized RegisterUserResponse registerUser(RegisterUserRequest request) throws TException {
        String email = request.email == null ? "" : request.email.trim();
        if (!EMAIL.matcher(email).matches() || byEmail(email) != null) {
            throw error(EMAIL_REFUSED);
        }
        if (request.password == null || request.password.length() < 6 || request.password.length() > 15) {
            throw error(PASSWORD_LENGTH);
        }
        String name = request.userName == null ? "" : request.userName.replaceFirst("^@", "");
        if (!USERNAME.matcher(name).matches()) {
            throw error(USERNAME_INVALID);
        }
        if (byUserName(name) != null) {
            throw error(USERNAME_TAKEN);
        }
        Account a = new Account();
        a.id = newId();
        a.created = now();
        a.email = email;
        a.passwordHash = hash(request.password, randomHex(8));
        a.userName = name;
        accounts.put(a.id, a);
        bind(a);
        return new RegisterUserResponse(IxvetroErrorCode.OK, tuser(a, a));
    }

    @Override
    public synchronized SendConfirmCodeResponse sendConfirmCode(SendConfirmCodeRequest request) throws TException {
        String code = String.format("%04d", random.nextInt(10000));
        String phone = request.countryCode + " " + request.phoneNumber;
        phoneCodes.put(phone, code);
        // no SMS here: the code goes to the server's log
        System.out.println("iServer stand-in: confirmation code for " + phone + ": " + code);
        return new SendConfirmCodeResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized ValidatePhoneResponse validatePhone(ValidatePhoneRequest request) throws TException {
        String phone = request.countryCode + " " + request.phoneNumber;
        String code = phoneCodes.get(phone);
        if (code == null || !code.equals(request.validationCode)) {
            throw error(CODE_WRONG);
        }
        phoneCodes.remove(phone);
        Account a = meOrNull();
        if (a != null) {
            a.phone = phone;
        } else {
            // a validated phone signs its account in
            a = accounts.values().stream().filter(x -> phone.equals(x.phone)).findFirst().orElse(null);
            bind(a);
        }
        return new ValidatePhoneResponse(IxvetroErrorCode.OK, a == null ? null : tuser(a, a));
    }

    @Override
    public synchronized MeResponse me(MeRequest request) throws TException {
        Account a = me();
        return new MeResponse(IxvetroErrorCode.OK, tuser(a, a));
    }

    @Override
    public synchronized ChangeDescriptionResponse changeDescription(ChangeDescriptionRequest request) throws TException {
        me().description = request.description;
        return new ChangeDescriptionResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized ChangeEmailResponse changeEmail(ChangeEmailRequest request) throws TException {
        Account a = me();
        String email = request.email == null ? "" : request.email.trim();
        Account owner = byEmail(email);
        if (!EMAIL.matcher(email).matches() || (owner != null && owner != a)) {
            throw error(WRONG_CREDENTIALS);
        }
        a.email = email;
        return new ChangeEmailResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized ChangeNameResponse changeName(ChangeNameRequest request) throws TException {
        Account a = me();
        a.firstName = request.firstName;
        a.lastName = request.lastName;
        return new ChangeNameResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized ChangePasswordResponse changePassword(ChangePasswordRequest request) throws TException {
        Account a = me();
        if ((request.email != null && !request.email.trim().equalsIgnoreCase(a.email)) || !passwordMatches(a, request.password)) {
            throw error(WRONG_CREDENTIALS);
        }
        if (request.newPassword == null || request.newPassword.length() < 6 || request.newPassword.length() > 15) {
            throw error(PASSWORD_LENGTH);
        }
        a.passwordHash = hash(request.newPassword, randomHex(8));
        return new ChangePasswordResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized ChangeProfilePictureResponse changeProfilePicture(ChangeProfilePictureRequest request) throws TException {
        Account a = me();
        String old = a.picture;
        a.picture = store(request.b64Data, request.mimeType == null ? "image/jpeg" : request.mimeType);
        if (old != null) {
            files.remove(old);
        }
        return new ChangeProfilePictureResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized ChangeUserNameResponse changeUserName(ChangeUserNameRequest request) throws TException {
        Account a = me();
        String name = request.userName == null ? "" : request.userName.replaceFirst("^@", "");
        if (!USERNAME.matcher(name).matches()) {
            throw error(CHANGE_USERNAME_INVALID);
        }
        Account owner = byUserName(name);
        if (owner != null && owner != a) {
            throw error(USERNAME_TAKEN);
        }
        a.userName = name;
        return new ChangeUserNameResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized DeleteAccountResponse deleteAccount(DeleteAccountRequest request) throws TException {
        Account a = me();
        if (a.passwordHash != null && !passwordMatches(a, request.password)) {
            throw error(WRONG_CREDENTIALS);
        }
        long id = a.id;
        accounts.remove(id);
        for (Boble b : new ArrayList<>(bobles.values())) {
            if (b.authorId == id) {
                removeBoble(b);
            }
            b.likers.remove(id);
        }
        drafts.values().removeIf(b -> b.authorId == id);
        comments.values().removeIf(c -> c.authorId == id);
        follows.removeIf(f -> f.follower == id || f.followed == id);
        notifications.removeIf(n -> n.userId == id || n.igniterId == id);
        groups.values().forEach(g -> g.members.remove(id));
        if (a.picture != null) {
            files.remove(a.picture);
        }
        bind(null);
        return new DeleteAccountResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized GetNotifsPrefsResponse getNotifsPrefs(GetNotifsPrefsRequest request) throws TException {
        return new GetNotifsPrefsResponse(IxvetroErrorCode.OK, new TNotifsPrefs(me().prefs));
    }

    @Override
    public synchronized SetNotifsPrefsResponse setNotifsPrefs(SetNotifsPrefsRequest request) throws TException {
        TNotifsPrefs p = me().prefs;
        String[] values = { request.pushLiked, request.pushNewFollower, request.mailLiked, request.mailNewFollower,
                request.mailNewsletter, request.pushUserTag, request.mailUserTag };
        TNotifsPrefs._Fields[] fields = { TNotifsPrefs._Fields.PUSH_LIKED, TNotifsPrefs._Fields.PUSH_NEW_FOLLOWER,
                TNotifsPrefs._Fields.MAIL_LIKED, TNotifsPrefs._Fields.MAIL_NEW_FOLLOWER, TNotifsPrefs._Fields.MAIL_NEWSLETTER,
                TNotifsPrefs._Fields.PUSH_USER_TAG, TNotifsPrefs._Fields.MAIL_USER_TAG };
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                p.setFieldValue(fields[i], Boolean.valueOf(values[i].trim()));
            }
        }
        return new SetNotifsPrefsResponse(IxvetroErrorCode.OK);
    }

    // ------------------------------------------------------------------ users

    @Override
    public synchronized GetUserResponse getUser(GetUserRequest request) throws TException {
        Account a = user(request.userId);
        // the other-profile screen, the only one asking, shows the description with links; my profile edits it as plain text
        return new GetUserResponse(IxvetroErrorCode.OK, tuser(a, meOrNull()).setTexte(links(a.description)));
    }

    @Override
    public synchronized SearchUserResponse searchUser(SearchUserRequest request) throws TException {
        Account viewer = me();
        String q = request.userName == null ? "" : request.userName.replaceFirst("^@", "").trim().toLowerCase(Locale.ROOT);
        List<TUser> list = accounts.values().stream().filter(a -> a.userName != null)
                .filter(a -> contains(a.userName, q) || contains(a.firstName, q) || contains(a.lastName, q)
                        || contains(a.firstName + " " + a.lastName, q))
                .sorted(Comparator.comparing(a -> a.userName)).limit(50).map(a -> tuser(a, viewer))
                .collect(Collectors.toList());
        return new SearchUserResponse(IxvetroErrorCode.OK, list);
    }

    private static boolean contains(String s, String q) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(q);
    }

    @Override
    public synchronized FollowUserResponse followUser(FollowUserRequest request) throws TException {
        Account a = me();
        Account other = user(request.userId);
        if (other == a) {
            throw error(UNKNOWN_OBJECT);
        }
        if (!follows(a.id, other.id)) {
            Follow f = new Follow();
            f.follower = a.id;
            f.followed = other.id;
            follows.add(f);
            notify(other.id, a, "FOLLOW", null);
        }
        return new FollowUserResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized UnfollowUserResponse unfollowUser(UnfollowUserRequest request) throws TException {
        Account a = me();
        Account other = user(request.userId);
        follows.removeIf(f -> f.follower == a.id && f.followed == other.id);
        return new UnfollowUserResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized FetchUserFollowersResponse fetchUserFollowers(FetchUserFollowersRequest request) throws TException {
        Account viewer = me();
        // the app reads a follower from TFollower.followed
        List<TFollower> list = page(followersOf(user(request.userId).id), request.page).stream()
                .map(a -> new TFollower(tuser(a, viewer))).collect(Collectors.toList());
        return new FetchUserFollowersResponse(IxvetroErrorCode.OK, list);
    }

    @Override
    public synchronized FetchUserFollowingsResponse fetchUserFollowings(FetchUserFollowingsRequest request) throws TException {
        Account viewer = me();
        // the app reads a followed user from TFollowed.follower
        List<TFollowed> list = page(followingsOf(user(request.userId).id), request.page).stream()
                .map(a -> new TFollowed(tuser(a, viewer))).collect(Collectors.toList());
        return new FetchUserFollowingsResponse(IxvetroErrorCode.OK, list);
    }

    @Override
    public synchronized FetchUserContactsResponse fetchUserContacts(FetchUserContactsRequest request) throws TException {
        Account viewer = me();
        Account a = request.userId == null ? viewer : user(request.userId);
        Map<String, Account> contacts = new TreeMap<>();
        for (Account c : followingsOf(a.id)) {
            contacts.put(c.userName + "#" + c.id, c);
        }
        for (Account c : followersOf(a.id)) {
            contacts.put(c.userName + "#" + c.id, c);
        }
        List<TUser> list = page(new ArrayList<>(contacts.values()), request.page).stream().map(c -> tuser(c, viewer))
                .collect(Collectors.toList());
        return new FetchUserContactsResponse(IxvetroErrorCode.OK, list);
    }

    @Override
    public synchronized FetchTrendingPeopleResponse fetchTrendingPeople(FetchTrendingPeopleRequest request) throws TException {
        Account viewer = me();
        List<Account> all = accounts.values().stream().filter(a -> a.userName != null)
                .sorted(Comparator.comparingInt((Account a) -> -followersOf(a.id).size()).thenComparingLong(a -> a.id))
                .collect(Collectors.toList());
        List<TTrendingPeople> list = page(all, request.page).stream().map(a -> new TTrendingPeople(tuser(a, viewer)))
                .collect(Collectors.toList());
        return new FetchTrendingPeopleResponse(IxvetroErrorCode.OK, list);
    }

    @Override
    public synchronized FetchUsernameAutocompleteResponse FetchUsernameAutocomplete(FetchUsernameAutocompleteRequest request) throws TException {
        me();
        String q = request.userName == null ? "" : request.userName.replaceFirst("^@", "").toLowerCase(Locale.ROOT);
        List<TProposition> list = accounts.values().stream().filter(a -> a.userName != null && a.userName.startsWith(q))
                .map(a -> a.userName).sorted().limit(100).map(n -> new TProposition("@" + n)).collect(Collectors.toList());
        return new FetchUsernameAutocompleteResponse(IxvetroErrorCode.OK, list);
    }

    // ------------------------------------------------------------------ bobles

    @Override
    public synchronized GetPublicBobleResponse getPublicBoble(GetPublicBobleRequest request) throws TException {
        Account viewer = me();
        return new GetPublicBobleResponse(IxvetroErrorCode.OK, tboble(visibleBoble(request.bobleId, viewer), viewer));
    }

    @Override
    public synchronized GetUserBoblesResponse getUserBobles(GetUserBoblesRequest request) throws TException {
        Account viewer = me();
        long id = user(request.userId).id;
        return new GetUserBoblesResponse(IxvetroErrorCode.OK, tbobles(page(publicBobles(b -> b.authorId == id), request.page), viewer));
    }

    @Override
    public synchronized FetchOnAirResponse fetchOnAir(FetchOnAirRequest request) throws TException {
        Account viewer = me();
        // the feed: my public bobles and those of the people I follow
        List<Boble> list = publicBobles(b -> b.authorId == viewer.id || follows(viewer.id, b.authorId));
        return new FetchOnAirResponse(IxvetroErrorCode.OK, tbobles(page(list, request.page), viewer));
    }

    @Override
    public synchronized FetchMyBoblesResponse fetchMyBobles(FetchMyBoblesRequest request) throws TException {
        Account viewer = me();
        return new FetchMyBoblesResponse(IxvetroErrorCode.OK, tbobles(page(publicBobles(b -> b.authorId == viewer.id), request.page), viewer));
    }

    @Override
    public synchronized FetchMyLikesResponse fetchMyLikes(FetchMyLikesRequest request) throws TException {
        Account viewer = me();
        List<Boble> liked = publicBobles(b -> b.likers.contains(viewer.id));
        return new FetchMyLikesResponse(IxvetroErrorCode.OK, tbobles(page(liked, request.page), viewer), liked.size());
    }

    @Override
    public synchronized FetchUserLikesResponse fetchUserLikes(FetchUserLikesRequest request) throws TException {
        Account viewer = me();
        long id = user(request.userId).id;
        return new FetchUserLikesResponse(IxvetroErrorCode.OK, tbobles(page(publicBobles(b -> b.likers.contains(id)), request.page), viewer));
    }

    @Override
    public synchronized FetchAroundMeResponse fetchAroundMe(FetchAroundMeRequest request) throws TException {
        Account viewer = me();
        double lat = parseDouble(request.latitude), lon = parseDouble(request.longitude);
        // range: an angle in degrees of arc (1 is about 111 km); nearest first
        double range = request.range == null ? 1 : parseDouble(request.range);
        List<Boble> list = publicBobles(b -> (b.latitude != 0 || b.longitude != 0) && degrees(lat, lon, b) <= range);
        list.sort(Comparator.comparingDouble(b -> degrees(lat, lon, b)));
        return new FetchAroundMeResponse(IxvetroErrorCode.OK, tbobles(page(list, request.page), viewer));
    }

    /** The great-circle angle between a position and a boble, in degrees. */
    private static double degrees(double lat, double lon, Boble b) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(b.latitude), dl = Math.toRadians(b.longitude - lon);
        double c = Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl);
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, c))));
    }

    @Override
    public synchronized FetchCategoryResponse fetchCategory(FetchCategoryRequest request) throws TException {
        Account viewer = me();
        long code = parseLong(request.interestCode, -1);
        return new FetchCategoryResponse(IxvetroErrorCode.OK, tbobles(page(publicBobles(b -> b.category == code), request.page), viewer));
    }

    @Override
    public synchronized FetchBobleRecommendationsResponse FetchBobleRecomendations(FetchBobleRecommendationsRequest request) throws TException {
        Account viewer = me();
        List<Boble> list = publicBobles(b -> true);
        list.sort(Comparator.comparingLong((Boble b) -> -(b.likers.size() + b.listenings)));
        return new FetchBobleRecommendationsResponse(IxvetroErrorCode.OK, tbobles(page(list, request.page), viewer));
    }

    @Override
    public synchronized FetchHashtagResponse FetchHashtag(FetchHashtagRequest request) throws TException {
        Account viewer = me();
        String tag = request.search == null ? "" : request.search.trim().replaceFirst("^#", "").toLowerCase(Locale.ROOT);
        return new FetchHashtagResponse(IxvetroErrorCode.OK, tbobles(page(publicBobles(b -> b.hashtags.contains(tag)), request.page), viewer));
    }

    @Override
    public synchronized FetchHashtagAutocompleteResponse FetchHashtagAutocomplete(FetchHashtagAutocompleteRequest request) throws TException {
        me();
        String q = request.search == null ? "" : request.search.trim().replaceFirst("^#", "").toLowerCase(Locale.ROOT);
        Map<String, Integer> uses = new HashMap<>();
        for (Boble b : publicBobles(b -> true)) {
            for (String t : b.hashtags) {
                if (t.startsWith(q)) {
                    uses.merge(t, 1, Integer::sum);
                }
            }
        }
        List<TProposition> list = uses.keySet().stream()
                .sorted(Comparator.comparingInt((String t) -> -uses.get(t)).thenComparing(t -> t)).limit(PAGE_SIZE)
                .map(t -> new TProposition("#" + t)).collect(Collectors.toList());
        return new FetchHashtagAutocompleteResponse(IxvetroErrorCode.OK, list);
    }

    @Override
    public synchronized LikeBobleResponse likeBoble(LikeBobleRequest request) throws TException {
        Account a = me();
        Boble b = visibleBoble(request.bobleId, a);
        if (b.likers.add(a.id)) {
            notify(b.authorId, a, "LIKE", b);
        }
        return new LikeBobleResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized UnlikeBobleResponse unlikeBoble(UnlikeBobleRequest request) throws TException {
        Account a = me();
        visibleBoble(request.bobleId, a).likers.remove(a.id);
        return new UnlikeBobleResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized FetchLikesResponse fetchLikes(FetchLikesRequest request) throws TException {
        Account viewer = me();
        List<Account> likers = visibleBoble(request.bobleId, viewer).likers.stream().map(accounts::get)
                .collect(Collectors.toList());
        java.util.Collections.reverse(likers);
        int size = (int) Math.max(1, parseLong(request.range, PAGE_SIZE));
        List<TUser> list = page(likers, (int) Math.max(1, parseLong(request.page, 1)), size).stream()
                .map(a -> tuser(a, viewer)).collect(Collectors.toList());
        return new FetchLikesResponse(IxvetroErrorCode.OK, list);
    }

    @Override
    public synchronized FetchCommentsResponse fetchComments(FetchCommentsRequest request) throws TException {
        Account viewer = me();
        long bobleId = visibleBoble(request.bobleId, viewer).id;
        // newest first, created before the cursor ts (milliseconds)
        long ts = parseLong(request.ts, Long.MAX_VALUE);
        int range = (int) Math.max(1, parseLong(request.range, PAGE_SIZE));
        List<TComment> list = new ArrayList<>(comments.values()).stream().filter(c -> c.bobleId == bobleId && c.created < ts)
                .sorted(Comparator.comparingLong((Comment c) -> -c.created)).limit(range).map(c -> tcomment(c, viewer))
                .collect(Collectors.toCollection(ArrayList::new));
        return new FetchCommentsResponse(IxvetroErrorCode.OK, list);
    }

    @Override
    public synchronized PostCommentResponse postComment(PostCommentRequest request) throws TException {
        Account a = me();
        Boble b = visibleBoble(request.bobleId, a);
        if (request.content == null || request.content.trim().isEmpty()) {
            throw error(UNKNOWN_OBJECT);
        }
        Comment c = new Comment();
        c.id = newId();
        c.bobleId = b.id;
        c.authorId = a.id;
        c.content = request.content;
        c.created = now();
        comments.put(c.id, c);
        notify(b.authorId, a, "COMMENT", b);
        notifyMentions(c.content, a, "COMMENTTAG", b);
        return new PostCommentResponse(IxvetroErrorCode.OK, tcomment(c, a));
    }

    @Override
    public synchronized DeleteCommentResponse deleteComment(DeleteCommentRequest request) throws TException {
        Account a = me();
        Comment c = request.commentId == null ? null : comments.get(parseLong(request.commentId, -1));
        if (c == null || c.authorId != a.id) {
            throw error(UNKNOWN_OBJECT);
        }
        TComment listed = tcomment(c, a);
        comments.remove(c.id);
        return new DeleteCommentResponse(IxvetroErrorCode.OK, listed);
    }

    @Override
    public synchronized RecordPublicListeningResponse recordPublicListening(RecordPublicListeningRequest request) throws TException {
        visibleBoble(request.bobleId, me()).listenings++;
        return new RecordPublicListeningResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized RecordPrivateListeningResponse recordPrivateListening(RecordPrivateListeningRequest request) throws TException {
        Account a = me();
        Boble b = visibleBoble(request.bobleId, a);
        b.listenings++;
        return new RecordPrivateListeningResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized RecordShareResponse recordShare(RecordShareRequest request) throws TException {
        Boble b = visibleBoble(request.bobleId, me());
        String type = request.type == null ? "" : request.type.toLowerCase(Locale.ROOT);
        b.facebook |= type.contains("facebook");
        b.twitter |= type.contains("twitter");
        return new RecordShareResponse(IxvetroErrorCode.OK);
    }

    private Boble ownBoble(String id, Account a) throws IxvetroException {
        Boble b = boble(id);
        if (b.authorId != a.id) {
            throw error(UNKNOWN_OBJECT);
        }
        return b;
    }

    private void removeBoble(Boble b) {
        bobles.remove(b.id);
        files.remove(b.audio);
        if (b.picture != null) {
            files.remove(b.picture);
        }
        comments.values().removeIf(c -> c.bobleId == b.id);
        notifications.removeIf(n -> n.params.equals("{\"bobleKey\":\"" + b.id + "\"}"));
        if (!b.isPublic) {
            groups.get(b.groupId).bobles.remove(b.id);
        }
    }

    @Override
    public synchronized DeleteBobleResponse deleteBoble(DeleteBobleRequest request) throws TException {
        removeBoble(ownBoble(request.bobleId, me()));
        return new DeleteBobleResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized EditBobleResponse editBoble(EditBobleRequest request) throws TException {
        Account a = me();
        EditBobleResponse response = new EditBobleResponse().setCode(IxvetroErrorCode.OK);
        EditBobleCategoryRequest category = request.editCategoryRequest;
        if (category != null) {
            ownBoble(category.bobleId, a).category = parseLong(category.category, 0);
            response.setEditCategoryResponse(new EditBobleCategoryResponse(IxvetroErrorCode.OK));
        }
        EditBoblePictureRequest picture = request.editPictureRequest;
        if (picture != null) {
            Boble b = ownBoble(picture.bobleId, a);
            if (b.picture != null) {
                files.remove(b.picture);
            }
            b.picture = store(picture.picture, picture.mimeType == null ? "image/jpeg" : picture.mimeType);
            response.setEditPictureResponse(new EditBoblePictureResponse(IxvetroErrorCode.OK));
        }
        EditBobleDescriptionRequest description = request.editDescriptionRequest;
        if (description != null) {
            Boble b = ownBoble(description.bobleId, a);
            b.desc = description.description;
            parseHashtags(b);
            response.setEditDescriptionResponse(new EditBobleDescriptionResponse(IxvetroErrorCode.OK));
        }
        EditBobleLocationRequest location = request.editLocationRequest;
        if (location != null) {
            Boble b = ownBoble(location.bobleId, a);
            b.latitude = parseDouble(location.latitude == null ? "0" : location.latitude);
            b.longitude = parseDouble(location.longitude == null ? "0" : location.longitude);
            b.address = location.location;
            response.setEditLocationResponse(new EditBobleLocationResponse(IxvetroErrorCode.OK));
        }
        return response;
    }

    // ------------------------------------------------------------------ publishing

    @Override
    public synchronized PrepareBobleResponse prepareBoble(PrepareBobleRequest request) throws TException {
        Boble b = new Boble();
        b.authorId = me().id;
        b.token = randomHex(16);
        drafts.put(b.token, b);
        return new PrepareBobleResponse(IxvetroErrorCode.OK, b.token);
    }

    private Boble draft(String token) throws IxvetroException {
        Account a = me();
        Boble b = token == null ? null : drafts.get(token);
        if (b == null || b.authorId != a.id) {
            throw error(BOBLE_TOKEN_INVALID);
        }
        if (b.confirmed) {
            throw error(BOBLE_ALREADY_SENT);
        }
        return b;
    }

    @Override
    public synchronized SendAudioResponse sendAudio(SendAudioRequest request) throws TException {
        Boble b = draft(request.messageToken);
        if (b.audio != null) {
            files.remove(b.audio);
        }
        b.audio = store(request.b64Data, request.mimeAudio == null ? "audio/mpeg" : request.mimeAudio);
        return new SendAudioResponse(IxvetroErrorCode.OK);
    }

    @Override
    public synchronized SendPictureResponse sendPicture(SendPictureRequest request) throws TException {
        Boble b = draft(request.messageToken);
        if (b.picture != null) {
            files.remove(b.picture);
        }
        b.picture = store(request.b64Data, request.mimePicture == null ? "image/jpeg" : request.mimePicture);
        return new SendPictureResponse(IxvetroErrorCode.OK);
    }

    /** Checks a draft before it is confirmed, and gives it its id, date and location. */
    private Boble confirm(String token, String isPicture, String latitude, String longitude) throws IxvetroException {
        Boble b = draft(token);
        if (b.audio == null) {
            throw error(BOBLE_NO_AUDIO);
        }
        if ("true".equalsIgnoreCase(isPicture) && b.picture == null) {
            throw error(BOBLE_NO_PICTURE);
        }
        b.confirmed = true;
        b.id = newId();
        b.created = now();
        b.latitude = latitude == null ? 0 : parseDouble(latitude);
        b.longitude = longitude == null ? 0 : parseDouble(longitude);
        bobles.put(b.id, b);
        return b;
    }

    @Override
    public synchronized ConfirmPublicBobleResponse confirmPublicBoble(ConfirmPublicBobleRequest request) throws TException {
        Account a = me();
        Boble b = confirm(request.messageToken, request.isPicture, request.latitude, request.longitude);
        b.isPublic = true;
        b.category = request.categoryCode == null ? 0 : parseLong(request.categoryCode, 0);
        b.desc = request.description;
        b.address = request.address;
        parseHashtags(b);
        notifyMentions(b.desc, a, "USERTAG", b);
        for (Account follower : followersOf(a.id)) {
            notify(follower.id, a, "PUBLISH", b);
        }
        return new ConfirmPublicBobleResponse(IxvetroErrorCode.OK, tboble(b, a));
    }

    @Override
    public synchronized ConfirmPrivateBobleResponse confirmPrivateBoble(ConfirmPrivateBobleRequest request) throws TException {
        Account a = me();
        Group group = request.groupId == null ? null : groups.get(parseLong(request.groupId, -1));
        if (group != null && !group.members.contains(a.id)) {
            throw error(UNKNOWN_OBJECT);
        }
        Boble b = confirm(request.messageToken, request.isPicture, request.latitude, request.longitude);
        if (group == null) {
            Set<Long> members = new LinkedHashSet<>();
            members.add(a.id);
            if (request.listUserId != null) {
                for (String id : request.listUserId) {
                    Account r = accounts.get(parseLong(id, -1));
                    if (r != null) {
                        members.add(r.id);
                    }
                }
            }
            if (request.listPhone != null) {
                for (int i = 0; i < request.listPhone.size(); i++) {
                    String cc = request.listCountryCode != null && i < request.listCountryCode.size() ? request.listCountryCode.get(i) : null;
                    String phone = cc + " " + request.listPhone.get(i);
                    accounts.values().stream().filter(x -> phone.equals(x.phone)).forEach(x -> members.add(x.id));
                }
            }
            // the discussion between the same people, or a new one
            group = groups.values().stream().filter(g -> g.members.equals(members)).findFirst().orElse(null);
            if (group == null) {
                group = new Group();
                group.id = newId();
                group.members.addAll(members);
                groups.put(group.id, group);
            }
        }
        b.isPublic = false;
        b.groupId = group.id;
        b.tag1 = request.tag1;
        b.tag2 = request.tag2;
        group.bobles.add(b.id);
        for (long member : group.members) {
            Account m = accounts.get(member);
            m.hiddenGroups.remove(group.id);
            if (member != a.id) {
                notify(member, a, "DISCUSS", b);
            }
        }
        return new ConfirmPrivateBobleResponse(IxvetroErrorCode.OK, tboble(b, a));
    }

    // ------------------------------------------------------------------ discussions

    /** Each member's own title: the other members' names (the groupTitle a reply sends is how the replier sees it). */
    private String title(Group g, Account viewer) {
        String others = g.members.stream().filter(id -> id != viewer.id).map(id -> at(accounts.get(id)))
                .collect(Collectors.joining(", "));
        return others.isEmpty() ? at(viewer) : others;
    }

    @Override
    public synchronized FetchDiscussionResponse fetchDiscussion(FetchDiscussionRequest request) throws TException {
        Account viewer = me();
        List<Group> mine = groups.values().stream().filter(g -> g.members.contains(viewer.id) && !g.bobles.isEmpty())
                .collect(Collectors.toList());
        if (mine.isEmpty()) {
            // no discussion yet: the welcome list shows the most listened public bobles
            List<Boble> welcome = publicBobles(b -> true);
            welcome.sort(Comparator.comparingLong((Boble b) -> -(b.likers.size() + b.listenings)));
            List<TDiscussion> list = page(welcome, request.page).stream().map(b -> new TDiscussion(b.id,
                    at(accounts.get(b.authorId)), new TBobleMessage(tboble(b, viewer)))).collect(Collectors.toList());
            return new FetchDiscussionResponse(IxvetroErrorCode.OK, list, true);
        }
        mine.removeIf(g -> viewer.hiddenGroups.contains(g.id));
        mine.sort(Comparator.comparingLong((Group g) -> -bobles.get(g.bobles.get(g.bobles.size() - 1)).created));
        List<TDiscussion> list = page(mine, request.page).stream().map(g -> new TDiscussion(g.id, title(g, viewer),
                new TBobleMessage(tboble(bobles.get(g.bobles.get(g.bobles.size() - 1)), viewer)))).collect(Collectors.toList());
        return new FetchDiscussionResponse(IxvetroErrorCode.OK, list, false);
    }

    @Override
    public synchronized FetchMessagesResponse fetchMessages(FetchMessagesRequest request) throws TException {
        Account viewer = me();
        Group g = request.groupId == null ? null : groups.get(parseLong(request.groupId, -1));
        if (g == null || !g.members.contains(viewer.id)) {
            throw error(UNKNOWN_OBJECT);
        }
        List<Long> ids = new ArrayList<>(g.bobles);
        java.util.Collections.reverse(ids);
        List<TBobleMessage> list = page(ids, request.page).stream().map(id -> new TBobleMessage(tboble(bobles.get(id), viewer)))
                .collect(Collectors.toList());
        return new FetchMessagesResponse(IxvetroErrorCode.OK, list);
    }

    @Override
    public synchronized HideGroupResponse hideGroup(HideGroupRequest request) throws TException {
        Account viewer = me();
        Group g = request.groupId == null ? null : groups.get(parseLong(request.groupId, -1));
        if (g == null || !g.members.contains(viewer.id)) {
            throw error(UNKNOWN_OBJECT);
        }
        viewer.hiddenGroups.add(g.id);
        return new HideGroupResponse(IxvetroErrorCode.OK);
    }

    // ------------------------------------------------------------------ notifications

    @Override
    public synchronized FetchNotificationsResponse fetchNotifications(FetchNotificationsRequest request) throws TException {
        Account viewer = me();
        // newest first, created before the cursor (milliseconds)
        long ts = request.timestamp == null ? Long.MAX_VALUE : parseLong(request.timestamp, Long.MAX_VALUE);
        List<Notification> all = notifications.stream().filter(n -> n.userId == viewer.id).collect(Collectors.toList());
        List<TNotification> list = all.stream().filter(n -> n.created < ts)
                .sorted(Comparator.comparingLong((Notification n) -> -n.created)).limit(PAGE_SIZE).map(n -> {
                    Account igniter = accounts.get(n.igniterId);
                    return new TNotification(n.type, tuser(igniter, viewer), at(igniter), n.userId, n.params, date(n.created));
                }).collect(Collectors.toList());
        return new FetchNotificationsResponse(IxvetroErrorCode.OK, list, all.size());
    }

    @Override
    public synchronized TMRegisterNotificationResponse registerToNotification(TMRegisterNotificationRequest request) throws TException {
        String id = request.deviceId == null ? "" : request.deviceId;
        Device d = devices.computeIfAbsent(id, k -> new Device());
        d.deviceId = id;
        d.appKey = request.appKey;
        d.osVersion = request.osVersion;
        d.session = IServerStandIn.currentSession();
        if (request.token != null) {
            d.token = request.token;
        }
        if (request.userIdentifier != null) {
            d.users.add(request.userIdentifier);
        }
        Account a = meOrNull();
        if (a != null) {
            d.users.add(String.valueOf(a.id));
        }
        return new TMRegisterNotificationResponse(TCMNotifierErrorCode.OK);
    }

    @Override
    public synchronized TMUnRegisterNotificationResponse unRegisterUserToNotification(TMUnRegisterNotificationRequest request) throws TException {
        for (Device d : devices.values()) {
            if (request.deviceId == null || request.deviceId.equals(d.deviceId)) {
                d.users.remove(request.userIdentifier);
                Account a = byUserName(request.userIdentifier);
                if (a != null) {
                    d.users.remove(String.valueOf(a.id));
                }
            }
        }
        return new TMUnRegisterNotificationResponse(TCMNotifierErrorCode.OK);
    }

    @Override
    public synchronized TMUnRegisterNotificationResponse unRegisterDeviceToNotification(TMUnRegisterNotificationRequest request) throws TException {
        if (request.userIdentifier != null) {
            // the app's log out sends its user: that user no longer gets pushes on this device
            return unRegisterUserToNotification(request);
        }
        devices.remove(request.deviceId == null ? "" : request.deviceId);
        return new TMUnRegisterNotificationResponse(TCMNotifierErrorCode.OK);
    }

    /** The users a device is registered for (ids or names, as the app sent them). */
    synchronized Set<String> deviceUsers(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? null : new LinkedHashSet<>(d.users);
    }

    @Override
    public synchronized TMGetNotificationsResponse getNotifications(TMGetNotificationsRequest request) throws TException {
        // the contract's answer carries only a code; the pushes stay on the server
        return new TMGetNotificationsResponse(TCMNotifierErrorCode.OK);
    }

    @Override
    public synchronized void updateNotificationState(TMUpdateNotificationStateRequest request) throws TException {
        for (Push p : pushes) {
            if (p.id == request.notificationId && request.notificationState != null) {
                p.state = request.notificationState;
            }
        }
    }
}
