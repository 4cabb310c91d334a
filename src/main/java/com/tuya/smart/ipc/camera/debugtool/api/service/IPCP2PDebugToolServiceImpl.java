/*
 * Exposes the camera SDK's P2P operations to a debug tool by forwarding each request to one shared
 * ICameraP2P kept in the camera field; camera info instead goes through a fresh CameraBusiness.
 * p2pCreateDevice builds a ConfigCameraBean from the device, the user and its arguments,
 * disconnects the current instance and swaps in one of the requested type, which later calls then
 * reach. Every P2P method wraps the caller's OperationDebugAPICallBack in an
 * OperationDelegateCallBack that passes sessionId, requestId and data or errCode through
 * unchanged. With a null camera field, each P2P method returns without calling the SDK or the
 * callback.
 */
package com.tuya.smart.ipc.camera.debugtool.api.service;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.debugtool.api.IPCP2PDebugToolService;
import com.tuya.smart.ipc.debugtool.api.OperationDebugAPICallBack;
import com.tuya.smart.sdk.bean.DeviceBean;

public class IPCP2PDebugToolServiceImpl extends IPCP2PDebugToolService {
  /**
   * Shared, mutable instance that every P2P method below acts on. It is reassigned only in
   * p2pCreateDevice, so until that runs, every call goes to this initial instance built with the
   * literal type 2. Each method checks it for null before use, and a null value turns that method
   * into a no-op.
   */
  private ICameraP2P camera = TuyaSmartCameraP2PFactory.generateTuyaSmartCamera(2);


  /**
   * Independent of the camera field: each call builds its own CameraBusiness and hands the request
   * for devId to it, so it works whether or not a P2P device has been created.
   */
  @Override
  public void requestCameraInfo(String devId, Object resultListener) {
    CameraBusiness cameraBusiness = new CameraBusiness();
    // resultListener is declared as Object but must be a Business.ResultListener or null. Any
    // other type makes the cast throw ClassCastException before the request is handed to
    // CameraBusiness.
    cameraBusiness.requestCameraInfo(devId, (Business.ResultListener)resultListener);
  }

  /**
   * cameraType only picks the factory type of the new instance, while p2pType, p2pId, token,
   * initString and password are copied into the config unchanged. The caller's callBack reports
   * the outcome of createDevice alone, not of the disconnect that comes before it.
   */
  @Override
  public void p2pCreateDevice(int cameraType, int p2pType, String password, String reserved1, String devId, String token, String p2pId, String initString, String reserved6, String reserved7, OperationDebugAPICallBack callBack) {

    // When camera is null nothing below runs, so no instance is created and callBack is never
    // invoked; the swap can only start from an existing instance.
    if (null != camera) {
      // Device data comes from the SDK's cached lookup by devId and supplies the local key set on
      // the config further down.
      DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
      String clientTraceId = StateServiceUtil.getClientTraceId(devId);
      // The local id is the uid of the user currently logged in to the SDK, not a value supplied
      // by the caller.
      String locakId = TuyaHomeSdk.getUserInstance().getUser().getUid();

      // Every config field is filled before createDevice is called, because the bean is handed
      // over only as an argument to that one call.
      ConfigCameraBean configCameraBean = new ConfigCameraBean();
      configCameraBean.setP2pType(p2pType);
      configCameraBean.setP2pId(p2pId);
      configCameraBean.setToken(token);
      configCameraBean.setInitString(initString);
      configCameraBean.setLocalId(locakId);
      configCameraBean.setLocalKey(deviceBean.getLocalKey());
      configCameraBean.setPassword(password);
      configCameraBean.setClientTraceId(clientTraceId);
      configCameraBean.setDevId(devId);
      // The new instance is stored before createDevice, so connect, preview and the rest target it
      // from here on. The replaced instance is disconnected before it is dropped.
      camera.disconnect(new OperationDelegateCallBack() {
        // Both disconnect results are discarded. The code goes on to replace the instance as soon
        // as disconnect returns and does not wait for either callback.
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
        }
      });
      // After this assignment the previous instance is no longer reachable from this service. Any
      // later stop, disconnect or playback call can therefore only address the new instance.
      camera = TuyaSmartCameraP2PFactory.generateTuyaSmartCamera(cameraType);
      // The caller's callBack is wrapped so that device creation still runs when callBack is null;
      // only the result is then dropped.
      camera.createDevice(new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (callBack != null){
            callBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (callBack != null) {
            callBack.onFailure(sessionId, requestId, errCode);
          }
        }
      }, configCameraBean);
    }
  }

  /**
   * Connects whichever instance is current: the one set by the latest p2pCreateDevice, or the
   * initial one if p2pCreateDevice has not run yet.
   */
  @Override
  public void p2pConnect(OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      // This class records no connection state. The outcome reaches the caller only through the
      // forwarded callback, and nothing here checks it before preview or talk calls.
      camera.connect(new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }

  /**
   * Starts live preview on the current instance and reports the result through the caller's
   * callback.
   */
  @Override
  public void p2pStartPreview(OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      // The first argument is the fixed value 2, so callers of this method cannot choose it.
      camera.startPreview(2, new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }


  /**
   * Unlike the disconnect inside p2pCreateDevice, this one reports its result to the caller. The
   * camera field is not cleared, so later calls still reach this same instance.
   */
  @Override
  public void disconnect(OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      camera.disconnect(new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }
        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }

  /**
   * Takes nothing but the callback, so it stops whatever preview the current instance is running.
   */
  @Override
  public void p2pStopPreview(OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      camera.stopPreview(new OperationDelegateCallBack() {

        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }

  }

  /**
   * The clarity arrives as the data string of onSuccess and is passed to the caller unparsed.
   */
  @Override
  public void p2pGetVideoClarity(OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      camera.getVideoClarity(new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }

  /**
   * clarity is forwarded unchanged with no range check in this class, so any validation of the
   * value happens in the SDK call.
   */
  @Override
  public void p2pSetVideoClarity(int clarity, OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      camera.setVideoClarity(clarity, new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }

  /**
   * Nothing here tracks whether talk is active. Start and stop each go straight to the SDK, in
   * whatever order the caller issues them.
   */
  @Override
  public void p2pStartTalk(OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      camera.startAudioTalk(new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }

  /**
   * Mirrors p2pStartTalk: stopAudioTalk is called on the current instance, with success and
   * failure forwarded as they arrive.
   */
  @Override
  public void p2pStopTalk(OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      camera.stopAudioTalk(new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }

  /**
   * mute is an int passed to the SDK as given, for example 1 arrives as 1, with no mapping in
   * between.
   */
  @Override
  public void p2pMute(int mute, OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      // The mode is fixed to LIVE, so this method does not address the mute state of playback.
      camera.setMute(ICameraP2P.PLAYMODE.LIVE, mute, new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }

  /**
   * snapshotPath is where the image is requested to be written; the SDK's reply reaches the caller
   * as the data string of onSuccess.
   */
  @Override
  public void p2pSnapshot(Context context, String snapshotPath, OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      // The SDK expects the path before the context, the reverse of this method's parameter order,
      // and the mode is fixed to LIVE.
      camera.snapshot(snapshotPath, context, ICameraP2P.PLAYMODE.LIVE, new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }

  /**
   * devId is supplied by the caller here and does not come from the config built in
   * p2pCreateDevice, so the two calls receive it separately.
   */
  @Override
  public void p2pStartRecord(Context context, String devId, String recordPath, OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      // Recording runs on the instance current at this moment; the path and context pass through
      // unchanged.
      camera.startRecordLocalMp4(devId, recordPath, context, new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }

  /**
   * If p2pCreateDevice replaces the instance between start and stop, this stop reaches the new
   * instance rather than the one that began recording.
   */
  @Override
  public void p2pStopRecord(OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      camera.stopRecordLocalMp4(new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }

  /**
   * startTime and destroyTime go to queryRecordDaysByMonth as given and in the same order; the
   * days found come back in the onSuccess data string.
   */
  @Override
  public void p2pQueryPlaybackByMonth(int startTime, int destroyTime, OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      camera.queryRecordDaysByMonth(startTime, destroyTime, new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }

  }

  /**
   * The two bounds and timezone are forwarded in the same order as received. The time slices for
   * the day come back unparsed through onSuccess.
   */
  @Override
  public void p2pQueryPlaybackByDay(int startTime, int destroyTime, int timezone, OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      camera.queryRecordTimeSliceByDay(startTime, destroyTime, timezone, new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }

  /**
   * time, timezone and limit are passed straight to startPlayBack, with no check on their values
   * in this class.
   */
  @Override
  public void p2pstartplayback(int time, int timezone, int limit, OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      // The last startPlayBack argument is given as null; the caller's results arrive only through
      // the wrapped delegate passed first.
      camera.startPlayBack(time, timezone, limit, new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }


        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      }, null);
    }

  }

  /**
   * Pause keeps no playback state in this class. It forwards to whatever instance is current, even
   * one on which p2pstartplayback was never called.
   */
  @Override
  public void p2ppausePlayback(OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      camera.pausePlayBack(new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }


        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }

  /**
   * Resume takes no position argument, so it relies on the state the current instance holds from
   * its last start or pause.
   */
  @Override
  public void p2pResumePlayback(OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      camera.resumePlayBack(new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }

  }

  /**
   * Ends playback on the current instance, with success and failure forwarded unchanged. The
   * camera field is left in place for further calls.
   */
  @Override
  public void p2pStopplayback(OperationDebugAPICallBack operationDebugAPICallBack) {
    if (null != camera) {
      camera.stopPlayBack(new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onSuccess(sessionId, requestId, data);
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (null != operationDebugAPICallBack) {
            operationDebugAPICallBack.onFailure(sessionId, requestId, errCode);
          }
        }
      });
    }
  }

}
