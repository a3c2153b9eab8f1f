// MNotifier push service: requests and responses of the mobile interface.

include "mnotifier_common.thrift"

namespace java com.dordetra.iserver.mnotifier.mobile.thrift.data

struct TMRegisterNotificationRequest {
  1: string appKey,
  2: string userIdentifier,
  3: string deviceId,
  4: mnotifier_common.TCMNotifierNotificationType notificationType,
  5: mnotifier_common.TCMNotifierDeviceType deviceType,
  6: string osVersion,
  7: string token,
  8: bool first
}

struct TMRegisterNotificationResponse {
  1: mnotifier_common.TCMNotifierErrorCode code
}

// userIdentifier is null when the whole device is unregistered.
struct TMUnRegisterNotificationRequest {
  1: string appKey,
  2: string userIdentifier,
  3: string deviceId
}

struct TMUnRegisterNotificationResponse {
  1: mnotifier_common.TCMNotifierErrorCode code
}

struct TMGetNotificationsRequest {
  1: string appKey,
  2: string userIdentifier,
  3: string deviceId,
  4: i32 limit,
  5: i64 fromTimestamp,
  6: i64 toTimestamp,
  7: bool onlyUnread,
  8: bool deleted
}

struct TMGetNotificationsResponse {
  1: mnotifier_common.TCMNotifierErrorCode code
}

struct TMUpdateNotificationStateRequest {
  1: string appKey,
  2: i32 notificationId,
  3: string userIdentifier,
  4: string deviceId,
  5: i64 timestamp,
  6: mnotifier_common.TCMNotifierNotificationState notificationState
}
