/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package cn.lorrovel.htwatch.run;
/**
 * Binder interface for the reverse direction. The run service calls it to push a new RunDetail, an
 * updated time and an updated coordinate type to a client that registered it through
 * IRunService.registerCallback. Its Stub lives with the client and its Proxy with the service.
 */
public interface IRunServiceCallback extends android.os.IInterface
{
/** Local-side IPC implementation stub class. */
public static abstract class Stub extends android.os.Binder implements cn.lorrovel.htwatch.run.IRunServiceCallback
{
/**
 * Must match on both sides, because each Proxy call writes it as the token and each onTransact
 * case enforces it.
 */
private static final java.lang.String DESCRIPTOR = "cn.lorrovel.htwatch.run.IRunServiceCallback";
/** Construct the stub at attach it to the interface. */
public Stub()
{
this.attachInterface(this, DESCRIPTOR);
}
/**
 * Cast an IBinder object into an cn.lorrovel.htwatch.run.IRunServiceCallback interface,
 * generating a proxy if needed.
 */
public static cn.lorrovel.htwatch.run.IRunServiceCallback asInterface(android.os.IBinder obj)
{
if ((obj==null)) {
return null;
}
android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
if (((iin!=null)&&(iin instanceof cn.lorrovel.htwatch.run.IRunServiceCallback))) {
return ((cn.lorrovel.htwatch.run.IRunServiceCallback)iin);
}
// When service and client share a process, the callback comes back unwrapped, so its methods run
// directly on the calling thread.
return new cn.lorrovel.htwatch.run.IRunServiceCallback.Stub.Proxy(obj);
}
@Override public android.os.IBinder asBinder()
{
return this;
}
@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
{
java.lang.String descriptor = DESCRIPTOR;
switch (code)
{
case INTERFACE_TRANSACTION:
{
reply.writeString(descriptor);
return true;
}
case TRANSACTION_onAddRunDetail:
{
data.enforceInterface(descriptor);
cn.lorrovel.htwatch.bean.RunDetail _arg0;
// A flag of 0 means the sender passed a null RunDetail, so onAddRunDetail may receive null.
if ((0!=data.readInt())) {
_arg0 = cn.lorrovel.htwatch.bean.RunDetail.CREATOR.createFromParcel(data);
}
else {
_arg0 = null;
}
this.onAddRunDetail(_arg0);
reply.writeNoException();
return true;
}
case TRANSACTION_onTimeUpdated:
{
data.enforceInterface(descriptor);
int _arg0;
_arg0 = data.readInt();
this.onTimeUpdated(_arg0);
reply.writeNoException();
return true;
}
case TRANSACTION_onCoordinateTypeUpdated:
{
data.enforceInterface(descriptor);
int _arg0;
_arg0 = data.readInt();
this.onCoordinateTypeUpdated(_arg0);
reply.writeNoException();
return true;
}
default:
{
return super.onTransact(code, data, reply, flags);
}
}
}
private static class Proxy implements cn.lorrovel.htwatch.run.IRunServiceCallback
{
private android.os.IBinder mRemote;
Proxy(android.os.IBinder remote)
{
mRemote = remote;
}
@Override public android.os.IBinder asBinder()
{
return mRemote;
}
public java.lang.String getInterfaceDescriptor()
{
return DESCRIPTOR;
}
@Override public void onAddRunDetail(cn.lorrovel.htwatch.bean.RunDetail runDetail) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
// Writes the 1 or 0 null flag before the RunDetail fields, matching what onTransact reads first.
if ((runDetail!=null)) {
_data.writeInt(1);
runDetail.writeToParcel(_data, 0);
}
else {
_data.writeInt(0);
}
// The sending thread blocks until the client's handler returns; a dead client process makes this
// throw RemoteException.
mRemote.transact(Stub.TRANSACTION_onAddRunDetail, _data, _reply, 0);
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public void onTimeUpdated(int time) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_data.writeInt(time);
mRemote.transact(Stub.TRANSACTION_onTimeUpdated, _data, _reply, 0);
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public void onCoordinateTypeUpdated(int coordinateType) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_data.writeInt(coordinateType);
mRemote.transact(Stub.TRANSACTION_onCoordinateTypeUpdated, _data, _reply, 0);
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
}
/**
 * Numbered in declaration order; Stub and Proxy must be built from the same numbering.
 */
static final int TRANSACTION_onAddRunDetail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
static final int TRANSACTION_onTimeUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
static final int TRANSACTION_onCoordinateTypeUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
}
public void onAddRunDetail(cn.lorrovel.htwatch.bean.RunDetail runDetail) throws android.os.RemoteException;
public void onTimeUpdated(int time) throws android.os.RemoteException;
public void onCoordinateTypeUpdated(int coordinateType) throws android.os.RemoteException;
}
