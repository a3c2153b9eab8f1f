// Ixvetro: data types, requests and responses of IxvetroService.
// TBoble, TUser, EditBobleRequest and SetNotifsPrefsRequest are also committed as Java files
// (the built copies); their declarations here must keep the same field ids, names and types.

namespace java com.ixvetro.app.thrift.data

enum IxvetroErrorCode {
  OK = 0,
  NO_ACCESS_TOKEN = 1
}

// The picker sends these values as category codes.
enum IxvetroCategory {
  NEWS = 1,
  ARTS = 2,
  LIFE = 3,
  FUN = 4
}

// apiCode: request-specific code (see IxvetroRequestErrorCode).
exception IxvetroException {
  1: IxvetroErrorCode code,
  2: i64 apiCode
}

// ---- Data

struct TPhoneNumber {
  1: string phoneNumber,
  2: string countryCode
}

struct TUser {
  1: i64 userId,
  2: string userLastName,
  3: string userFirstName,
  4: string userName,
  5: string date_creation,
  6: string date_naiss,
  7: i64 sexe,
  8: string adresse,
  9: double userLatitude,
  10: double userLongitude,
  11: string userPictureUrl,
  12: string texte,
  13: i64 nbBubbles,
  14: i64 nbFollowers,
  15: i64 nbFollowed,
  16: string twt_id,
  17: string twt_token,
  18: string twt_secret,
  19: i64 nbNotifs,
  20: i64 currentState,
  21: bool validAccount,
  23: list<TPhoneNumber> listPhoneNumber,
  24: string url_pic_HD,
  25: string url_pic_XHD,
  26: string url_pic_MD,
  27: string url_pic_LD,
  28: string url_pic_thumb,
  29: bool followed
}

struct TLike {
  1: i64 userId,
  2: string userName,
  3: string userFirstName,
  4: string userLastName
}

struct TShared {
  1: bool facebook,
  2: bool twitter
}

struct TBoble {
  1: list<TLike> listLike,
  2: TUser auteur,
  3: bool isOneTimePlay,
  4: i64 bobleId,
  5: double latitude,
  6: double longitude,
  7: string date_crea_b,
  8: string desc,
  9: i64 nb_ecoute,
  10: string adresse,
  11: i64 type,
  12: string url,
  13: bool visible,
  14: bool isPicture,
  15: string url_photo_b_HD,
  16: string url_photo_b_XHD,
  17: string url_photo_b_MD,
  18: string url_photo_b_LD,
  19: string pisteaudio_mp3,
  20: string pisteaudio_ogg,
  21: TShared shared,
  22: i64 likeCounts,
  23: string url_photo_b_thumb,
  24: string tag1,
  25: string tag2,
  26: string pictureKey,
  27: double totalDuration,
  28: double remainingDuration,
  29: bool isPaused,
  30: bool isLoadingAudioFile,
  31: i64 tag,
  32: bool hasLiked,
  33: i64 commentsCount,
  34: string bobleKey
}

struct TComment {
  1: i64 id,
  2: TUser author,
  3: string content,
  4: string createdAt,
  5: bool deletable
}

struct TBobleMessage {
  1: TBoble boble
}

struct TDiscussion {
  1: i64 identifier,
  2: string title,
  3: TBobleMessage lastMessage
}

struct TFollower {
  1: TUser followed
}

struct TFollowed {
  1: TUser follower
}

struct TTrendingPeople {
  1: TUser user
}

struct TProposition {
  1: string label
}

struct TNotification {
  1: string type,
  2: TUser igniter,
  3: string igniterUserName,
  4: i64 target,
  5: string params,
  6: string createdAt
}

struct TNotifsPrefs {
  1: bool pushLiked,
  2: bool pushNewFollower,
  3: bool mailLiked,
  4: bool mailNewFollower,
  5: bool mailNewsletter,
  6: bool pushUserTag,
  7: bool mailUserTag
}

// ---- Account

struct LoginRequest {
  1: string email,
  2: string password
}

struct LoginResponse {
  1: IxvetroErrorCode code,
  2: TUser user,
  3: IxvetroException warning
}

struct LoginWithFacebookRequest {
  1: string fbToken,
  2: string email,
  3: string userName
}

struct LoginWithFacebookResponse {
  1: IxvetroErrorCode code,
  2: TUser user,
  3: IxvetroException warning
}

struct RegisterUserRequest {
  1: string email,
  2: string password,
  3: string userName
}

struct RegisterUserResponse {
  1: IxvetroErrorCode code,
  2: TUser user
}

struct SendConfirmCodeRequest {
  1: string phoneNumber,
  2: string countryCode
}

struct SendConfirmCodeResponse {
  1: IxvetroErrorCode code
}

struct ValidatePhoneRequest {
  1: string phoneNumber,
  2: string validationCode,
  3: string countryCode
}

struct ValidatePhoneResponse {
  1: IxvetroErrorCode code,
  2: TUser user
}

struct MeRequest {
}

struct MeResponse {
  1: IxvetroErrorCode code,
  2: TUser user
}

struct ChangeDescriptionRequest {
  1: string description
}

struct ChangeDescriptionResponse {
  1: IxvetroErrorCode code
}

struct ChangeEmailRequest {
  1: string email
}

struct ChangeEmailResponse {
  1: IxvetroErrorCode code
}

struct ChangeNameRequest {
  1: string firstName,
  2: string lastName
}

struct ChangeNameResponse {
  1: IxvetroErrorCode code
}

struct ChangePasswordRequest {
  1: string email,
  2: string password,
  3: string newPassword
}

struct ChangePasswordResponse {
  1: IxvetroErrorCode code
}

struct ChangeProfilePictureRequest {
  1: string b64Data,
  2: string mimeType
}

struct ChangeProfilePictureResponse {
  1: IxvetroErrorCode code
}

struct ChangeUserNameRequest {
  1: string userName
}

struct ChangeUserNameResponse {
  1: IxvetroErrorCode code
}

struct DeleteAccountRequest {
  1: string password
}

struct DeleteAccountResponse {
  1: IxvetroErrorCode code
}

// Values sent as "true"/"false" strings by the settings screen.
struct SetNotifsPrefsRequest {
  1: string pushLiked,
  2: string pushNewFollower,
  3: string mailLiked,
  4: string mailNewFollower,
  5: string mailNewsletter,
  6: string pushUserTag,
  7: string mailUserTag
}

struct SetNotifsPrefsResponse {
  1: IxvetroErrorCode code
}

struct GetNotifsPrefsRequest {
}

struct GetNotifsPrefsResponse {
  1: IxvetroErrorCode code,
  2: TNotifsPrefs notifsPrefs
}

// ---- Users

struct GetUserRequest {
  1: string userId
}

struct GetUserResponse {
  1: IxvetroErrorCode code,
  2: TUser user
}

struct SearchUserRequest {
  1: string userName
}

struct SearchUserResponse {
  1: IxvetroErrorCode code,
  2: list<TUser> listUser
}

struct FollowUserRequest {
  1: string userId
}

struct FollowUserResponse {
  1: IxvetroErrorCode code
}

struct UnfollowUserRequest {
  1: string userId
}

struct UnfollowUserResponse {
  1: IxvetroErrorCode code
}

struct FetchUserFollowersRequest {
  1: string userId,
  2: string page
}

struct FetchUserFollowersResponse {
  1: IxvetroErrorCode code,
  2: list<TFollower> listFollower
}

struct FetchUserFollowingsRequest {
  1: string userId,
  2: string page
}

struct FetchUserFollowingsResponse {
  1: IxvetroErrorCode code,
  2: list<TFollowed> listFollowed
}

struct FetchUserContactsRequest {
  1: string userId,
  2: string page
}

struct FetchUserContactsResponse {
  1: IxvetroErrorCode code,
  2: list<TUser> listUser
}

struct FetchTrendingPeopleRequest {
  1: string page
}

struct FetchTrendingPeopleResponse {
  1: IxvetroErrorCode code,
  2: list<TTrendingPeople> listTrendingPeople
}

struct FetchUsernameAutocompleteRequest {
  1: string userName
}

struct FetchUsernameAutocompleteResponse {
  1: IxvetroErrorCode code,
  2: list<TProposition> listProposition
}

// ---- Bobles

struct GetPublicBobleRequest {
  1: string bobleId
}

struct GetPublicBobleResponse {
  1: IxvetroErrorCode code,
  2: TBoble boble
}

struct GetUserBoblesRequest {
  1: string userId,
  2: string page
}

struct GetUserBoblesResponse {
  1: IxvetroErrorCode code,
  2: list<TBoble> listBoble
}

struct FetchOnAirRequest {
  1: string page
}

struct FetchOnAirResponse {
  1: IxvetroErrorCode code,
  2: list<TBoble> listBoble
}

struct FetchMyBoblesRequest {
  1: string page
}

struct FetchMyBoblesResponse {
  1: IxvetroErrorCode code,
  2: list<TBoble> listBoble
}

struct FetchMyLikesRequest {
  1: string page
}

struct FetchMyLikesResponse {
  1: IxvetroErrorCode code,
  2: list<TBoble> listBoble,
  3: i64 count
}

struct FetchUserLikesRequest {
  1: string userId,
  2: string page
}

struct FetchUserLikesResponse {
  1: IxvetroErrorCode code,
  2: list<TBoble> listBoble
}

struct FetchAroundMeRequest {
  1: string latitude,
  2: string longitude,
  3: string range,
  4: string page
}

struct FetchAroundMeResponse {
  1: IxvetroErrorCode code,
  2: list<TBoble> listBoble
}

struct FetchCategoryRequest {
  1: string interestCode,
  2: string page
}

struct FetchCategoryResponse {
  1: IxvetroErrorCode code,
  2: list<TBoble> listBoble
}

struct FetchBobleRecommendationsRequest {
  1: string page
}

struct FetchBobleRecommendationsResponse {
  1: IxvetroErrorCode code,
  2: list<TBoble> listBoble
}

struct FetchHashtagRequest {
  1: string search,
  2: string page
}

struct FetchHashtagResponse {
  1: IxvetroErrorCode code,
  2: list<TBoble> listBoble
}

struct FetchHashtagAutocompleteRequest {
  1: string search
}

struct FetchHashtagAutocompleteResponse {
  1: IxvetroErrorCode code,
  2: list<TProposition> listProposition
}

struct LikeBobleRequest {
  1: string bobleId
}

struct LikeBobleResponse {
  1: IxvetroErrorCode code
}

struct UnlikeBobleRequest {
  1: string bobleId
}

struct UnlikeBobleResponse {
  1: IxvetroErrorCode code
}

struct FetchLikesRequest {
  1: string bobleId,
  2: string range,
  3: string page
}

struct FetchLikesResponse {
  1: IxvetroErrorCode code,
  2: list<TUser> listUser
}

struct FetchCommentsRequest {
  1: string bobleId,
  2: string range,
  3: string ts
}

struct FetchCommentsResponse {
  1: IxvetroErrorCode code,
  2: list<TComment> listComment
}

struct PostCommentRequest {
  1: string bobleId,
  2: string content
}

struct PostCommentResponse {
  1: IxvetroErrorCode code,
  2: TComment comment
}

struct DeleteCommentRequest {
  1: string commentId
}

// comment: the deleted comment, as it was listed.
struct DeleteCommentResponse {
  1: IxvetroErrorCode code,
  2: TComment comment
}

struct RecordPublicListeningRequest {
  1: string bobleId
}

struct RecordPublicListeningResponse {
  1: IxvetroErrorCode code
}

struct RecordPrivateListeningRequest {
  1: string bobleId
}

struct RecordPrivateListeningResponse {
  1: IxvetroErrorCode code
}

struct RecordShareRequest {
  1: string bobleId,
  2: string type
}

struct RecordShareResponse {
  1: IxvetroErrorCode code
}

struct DeleteBobleRequest {
  1: string bobleId
}

struct DeleteBobleResponse {
  1: IxvetroErrorCode code
}

struct EditBobleCategoryRequest {
  1: string bobleId,
  2: string category
}

struct EditBoblePictureRequest {
  1: string bobleId,
  2: string picture,
  3: string mimeType
}

struct EditBobleDescriptionRequest {
  1: string bobleId,
  2: string description
}

struct EditBobleLocationRequest {
  1: string bobleId,
  2: string latitude,
  3: string longitude,
  4: string location
}

// Each part is null when left unchanged.
struct EditBobleRequest {
  1: EditBobleCategoryRequest editCategoryRequest,
  2: EditBoblePictureRequest editPictureRequest,
  3: EditBobleDescriptionRequest editDescriptionRequest,
  4: EditBobleLocationRequest editLocationRequest
}

struct EditBobleCategoryResponse {
  1: IxvetroErrorCode code
}

struct EditBoblePictureResponse {
  1: IxvetroErrorCode code
}

struct EditBobleDescriptionResponse {
  1: IxvetroErrorCode code
}

struct EditBobleLocationResponse {
  1: IxvetroErrorCode code
}

struct EditBobleResponse {
  1: IxvetroErrorCode code,
  2: EditBobleCategoryResponse editCategoryResponse,
  3: EditBoblePictureResponse editPictureResponse,
  4: EditBobleDescriptionResponse editDescriptionResponse,
  5: EditBobleLocationResponse editLocationResponse
}

// ---- Publishing: prepareBoble gives a message token, then the audio (and picture) are sent,
// then the boble is confirmed as public or private.

struct PrepareBobleRequest {
}

struct PrepareBobleResponse {
  1: IxvetroErrorCode code,
  2: string messageToken
}

struct SendAudioRequest {
  1: string messageToken,
  2: string b64Data,
  3: string mimeAudio
}

struct SendAudioResponse {
  1: IxvetroErrorCode code
}

struct SendPictureRequest {
  1: string messageToken,
  2: string b64Data,
  3: string mimePicture
}

struct SendPictureResponse {
  1: IxvetroErrorCode code
}

struct ConfirmPublicBobleRequest {
  1: string messageToken,
  2: string categoryCode,
  3: string description,
  4: string latitude,
  5: string longitude,
  6: string isPicture,
  7: string address
}

struct ConfirmPublicBobleResponse {
  1: IxvetroErrorCode code,
  2: TBoble boble
}

struct ConfirmPrivateBobleRequest {
  1: string tag1,
  2: string tag2,
  3: string latitude,
  4: string longitude,
  5: string isPicture,
  6: list<string> listPhone,
  7: list<string> listCountryCode,
  8: list<string> listUserId,
  9: string groupId,
  10: string groupTitle,
  11: string messageToken
}

struct ConfirmPrivateBobleResponse {
  1: IxvetroErrorCode code,
  2: TBoble boble
}

// ---- Discussions (private bobles)

struct FetchDiscussionRequest {
  1: string page
}

struct FetchDiscussionResponse {
  1: IxvetroErrorCode code,
  2: list<TDiscussion> listDiscussion,
  3: bool welcome
}

struct FetchMessagesRequest {
  1: string groupId,
  2: string page
}

struct FetchMessagesResponse {
  1: IxvetroErrorCode code,
  2: list<TBobleMessage> listBobleMessage
}

struct HideGroupRequest {
  1: string groupId
}

struct HideGroupResponse {
  1: IxvetroErrorCode code
}

// ---- Notifications

struct FetchNotificationsRequest {
  1: string timestamp
}

struct FetchNotificationsResponse {
  1: IxvetroErrorCode code,
  2: list<TNotification> listNotification,
  3: i64 count
}
