// MNotifier push service: types shared by its interfaces.

namespace java com.dordetra.iserver.mnotifier.common.thrift.data

enum TCMNotifierErrorCode {
  OK = 0
}

enum TCMNotifierNotificationType {
  ANDROID = 0
}

enum TCMNotifierDeviceType {
  PHONE = 0
}

enum TCMNotifierNotificationState {
  SEND = 0,
  READ_ON_SYSTEM = 1
}

exception TCMNotifierException {
  1: TCMNotifierErrorCode code
}
