// MNotifier push service: the mobile interface.

include "mnotifier_common.thrift"
include "mnotifier_mobile_data.thrift"

namespace java com.dordetra.iserver.mnotifier.mobile.thrift.services

service MNotifierMobileService {
  mnotifier_mobile_data.TMRegisterNotificationResponse registerToNotification(1: mnotifier_mobile_data.TMRegisterNotificationRequest request)
    throws (1: mnotifier_common.TCMNotifierException ex),

  mnotifier_mobile_data.TMUnRegisterNotificationResponse unRegisterUserToNotification(1: mnotifier_mobile_data.TMUnRegisterNotificationRequest request)
    throws (1: mnotifier_common.TCMNotifierException ex),

  mnotifier_mobile_data.TMUnRegisterNotificationResponse unRegisterDeviceToNotification(1: mnotifier_mobile_data.TMUnRegisterNotificationRequest request)
    throws (1: mnotifier_common.TCMNotifierException ex),

  mnotifier_mobile_data.TMGetNotificationsResponse getNotifications(1: mnotifier_mobile_data.TMGetNotificationsRequest request)
    throws (1: mnotifier_common.TCMNotifierException ex),

  void updateNotificationState(1: mnotifier_mobile_data.TMUpdateNotificationStateRequest request)
    throws (1: mnotifier_common.TCMNotifierException ex)
}
