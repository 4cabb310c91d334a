/*
 * Declares the debugging operations for a camera's P2P link as abstract methods on a MicroService:
 * connect and disconnect, live preview, snapshot, recording, playback by date, talk, mute, video
 * clarity, device creation and month or day playback queries. Every operation except
 * requestCameraInfo reports its outcome through an OperationDebugAPICallBack passed with the call.
 * requestCameraInfo instead takes a device id and a value of the type parameter. No order of calls
 * is enforced here; any order rule belongs to the subclass that implements these methods.
 */
package com.tuya.smart.ipc.debugtool.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * The type parameter T appears only in requestCameraInfo, so a subclass fixes the type of the
 * ability value it accepts.
 */
public abstract class IPCP2PDebugToolService<T> extends MicroService {

    abstract public void p2pConnect(OperationDebugAPICallBack callback);

    /**
     * 预览
     */
    abstract public void p2pStartPreview(OperationDebugAPICallBack callback);

    abstract public void p2pStopPreview(OperationDebugAPICallBack callback);

    /***
     * 拍照
     */
    abstract public void p2pSnapshot(Context context, String camera_id, OperationDebugAPICallBack callback);

    /***
     * 录像
     */
    abstract public void p2pStartRecord(Context context, String path, String camera_id, OperationDebugAPICallBack callback);

    abstract public void p2pStopRecord(OperationDebugAPICallBack callback);

    abstract public void p2pResumePlayback(OperationDebugAPICallBack callback);

    abstract public void p2ppausePlayback(OperationDebugAPICallBack callback);

    /**
     * Playback is chosen by a calendar date given as three separate ints rather than by a
     * timestamp.
     */
    abstract public void p2pstartplayback(int year, int month, int day, OperationDebugAPICallBack callback);

    abstract public void p2pGetVideoClarity(OperationDebugAPICallBack callback);

    abstract public void p2pStopplayback(OperationDebugAPICallBack callback);

    /**
     * Unlike the other operations, this one takes no callback, so any result must reach the caller
     * by another path of the implementation.
     */
    abstract public void requestCameraInfo(String devId, T ability);


    /**
     * 断开连接
     */
    abstract public void disconnect(OperationDebugAPICallBack callback);

    /**
     * 开启对讲
     */
    abstract public void p2pStartTalk(OperationDebugAPICallBack callback);

    /**
     * 关闭对讲
     */
    abstract public void p2pStopTalk(OperationDebugAPICallBack callback);

    /**
     * 静音
     */
    abstract public void p2pMute(int isMute, OperationDebugAPICallBack callback);

    /**
     * 设置清晰度
     */
    abstract public void p2pSetVideoClarity(int clarity, OperationDebugAPICallBack callback);

    /**
     * Every connection parameter is passed as a separate argument, with the callback last as in
     * the other methods.
     */
    abstract public void p2pCreateDevice(int bizType,
                                         int authType,
                                         String devId,
                                         String skill,
                                         String prodId,
                                         String sessionId,
                                         String password,
                                         String auth,
                                         String p2pPskRaw,
                                         String extra, OperationDebugAPICallBack callback);

    /**
     * 查询有月录像的天
     */
    abstract public void p2pQueryPlaybackByMonth(int year, int month, OperationDebugAPICallBack callback);

    /**
     * 查询有日录像的片段
     */
    abstract public void p2pQueryPlaybackByDay(int year, int month, int date, OperationDebugAPICallBack callback);
}
