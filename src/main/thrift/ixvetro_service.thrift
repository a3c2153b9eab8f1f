// Ixvetro: the app's service, hosted by the iServer platform.
// Push registration goes through this service too, with the MNotifier request types.

include "ixvetro_data.thrift"
include "mnotifier_mobile_data.thrift"

namespace java com.ixvetro.app.thrift.services

// Method names are spelled as the app calls them (FetchBobleRecomendations, FetchHashtag, ...).
service IxvetroService {
  ixvetro_data.LoginResponse login(1: ixvetro_data.LoginRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.LoginWithFacebookResponse loginWithFacebook(1: ixvetro_data.LoginWithFacebookRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.RegisterUserResponse registerUser(1: ixvetro_data.RegisterUserRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.SendConfirmCodeResponse sendConfirmCode(1: ixvetro_data.SendConfirmCodeRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.ValidatePhoneResponse validatePhone(1: ixvetro_data.ValidatePhoneRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.MeResponse me(1: ixvetro_data.MeRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.ChangeDescriptionResponse changeDescription(1: ixvetro_data.ChangeDescriptionRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.ChangeEmailResponse changeEmail(1: ixvetro_data.ChangeEmailRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.ChangeNameResponse changeName(1: ixvetro_data.ChangeNameRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.ChangePasswordResponse changePassword(1: ixvetro_data.ChangePasswordRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.ChangeProfilePictureResponse changeProfilePicture(1: ixvetro_data.ChangeProfilePictureRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.ChangeUserNameResponse changeUserName(1: ixvetro_data.ChangeUserNameRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.DeleteAccountResponse deleteAccount(1: ixvetro_data.DeleteAccountRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.GetNotifsPrefsResponse getNotifsPrefs(1: ixvetro_data.GetNotifsPrefsRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.SetNotifsPrefsResponse setNotifsPrefs(1: ixvetro_data.SetNotifsPrefsRequest request) throws (1: ixvetro_data.IxvetroException ex),

  ixvetro_data.GetUserResponse getUser(1: ixvetro_data.GetUserRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.SearchUserResponse searchUser(1: ixvetro_data.SearchUserRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FollowUserResponse followUser(1: ixvetro_data.FollowUserRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.UnfollowUserResponse unfollowUser(1: ixvetro_data.UnfollowUserRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchUserFollowersResponse fetchUserFollowers(1: ixvetro_data.FetchUserFollowersRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchUserFollowingsResponse fetchUserFollowings(1: ixvetro_data.FetchUserFollowingsRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchUserContactsResponse fetchUserContacts(1: ixvetro_data.FetchUserContactsRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchTrendingPeopleResponse fetchTrendingPeople(1: ixvetro_data.FetchTrendingPeopleRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchUsernameAutocompleteResponse FetchUsernameAutocomplete(1: ixvetro_data.FetchUsernameAutocompleteRequest request) throws (1: ixvetro_data.IxvetroException ex),

  ixvetro_data.GetPublicBobleResponse getPublicBoble(1: ixvetro_data.GetPublicBobleRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.GetUserBoblesResponse getUserBobles(1: ixvetro_data.GetUserBoblesRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchOnAirResponse fetchOnAir(1: ixvetro_data.FetchOnAirRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchMyBoblesResponse fetchMyBobles(1: ixvetro_data.FetchMyBoblesRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchMyLikesResponse fetchMyLikes(1: ixvetro_data.FetchMyLikesRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchUserLikesResponse fetchUserLikes(1: ixvetro_data.FetchUserLikesRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchAroundMeResponse fetchAroundMe(1: ixvetro_data.FetchAroundMeRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchCategoryResponse fetchCategory(1: ixvetro_data.FetchCategoryRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchBobleRecommendationsResponse FetchBobleRecomendations(1: ixvetro_data.FetchBobleRecommendationsRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchHashtagResponse FetchHashtag(1: ixvetro_data.FetchHashtagRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchHashtagAutocompleteResponse FetchHashtagAutocomplete(1: ixvetro_data.FetchHashtagAutocompleteRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.LikeBobleResponse likeBoble(1: ixvetro_data.LikeBobleRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.UnlikeBobleResponse unlikeBoble(1: ixvetro_data.UnlikeBobleRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchLikesResponse fetchLikes(1: ixvetro_data.FetchLikesRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchCommentsResponse fetchComments(1: ixvetro_data.FetchCommentsRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.PostCommentResponse postComment(1: ixvetro_data.PostCommentRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.DeleteCommentResponse deleteComment(1: ixvetro_data.DeleteCommentRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.RecordPublicListeningResponse recordPublicListening(1: ixvetro_data.RecordPublicListeningRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.RecordPrivateListeningResponse recordPrivateListening(1: ixvetro_data.RecordPrivateListeningRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.RecordShareResponse recordShare(1: ixvetro_data.RecordShareRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.DeleteBobleResponse deleteBoble(1: ixvetro_data.DeleteBobleRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.EditBobleResponse editBoble(1: ixvetro_data.EditBobleRequest request) throws (1: ixvetro_data.IxvetroException ex),

  ixvetro_data.PrepareBobleResponse prepareBoble(1: ixvetro_data.PrepareBobleRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.SendAudioResponse sendAudio(1: ixvetro_data.SendAudioRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.SendPictureResponse sendPicture(1: ixvetro_data.SendPictureRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.ConfirmPublicBobleResponse confirmPublicBoble(1: ixvetro_data.ConfirmPublicBobleRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.ConfirmPrivateBobleResponse confirmPrivateBoble(1: ixvetro_data.ConfirmPrivateBobleRequest request) throws (1: ixvetro_data.IxvetroException ex),

  ixvetro_data.FetchDiscussionResponse fetchDiscussion(1: ixvetro_data.FetchDiscussionRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.FetchMessagesResponse fetchMessages(1: ixvetro_data.FetchMessagesRequest request) throws (1: ixvetro_data.IxvetroException ex),
  ixvetro_data.HideGroupResponse hideGroup(1: ixvetro_data.HideGroupRequest request) throws (1: ixvetro_data.IxvetroException ex),

  ixvetro_data.FetchNotificationsResponse fetchNotifications(1: ixvetro_data.FetchNotificationsRequest request) throws (1: ixvetro_data.IxvetroException ex),
  mnotifier_mobile_data.TMRegisterNotificationResponse registerToNotification(1: mnotifier_mobile_data.TMRegisterNotificationRequest request) throws (1: ixvetro_data.IxvetroException ex),
  mnotifier_mobile_data.TMUnRegisterNotificationResponse unRegisterDeviceToNotification(1: mnotifier_mobile_data.TMUnRegisterNotificationRequest request) throws (1: ixvetro_data.IxvetroException ex)
}
