/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package cn.lorrovel.htwatch.run;
/**
 * Binder interface that a run-tracking service exposes across processes. It offers pause, resume
 * and stop; queries for the current run's figures and coordinate type; and registration of an
 * IRunServiceCallback for updates. Stub is the receiving side a service extends, and Proxy is the
 * sending side a client gets from asInterface. Both sides must agree on the descriptor, the
 * transaction codes, and the order in which each call writes and reads its Parcel fields.
 */
public interface IRunService extends android.os.IInterface
{
/** Local-side IPC implementation stub class. */
public static abstract class Stub extends android.os.Binder implements cn.lorrovel.htwatch.run.IRunService
{
/**
 * Every Proxy call writes this as its interface token, and enforceInterface checks it in
 * onTransact, so a call carrying another token is rejected.
 */
private static final java.lang.String DESCRIPTOR = "cn.lorrovel.htwatch.run.IRunService";
/** Construct the stub at attach it to the interface. */
public Stub()
{
// Registers this object under DESCRIPTOR so that queryLocalInterface in the same process returns
// the object itself.
this.attachInterface(this, DESCRIPTOR);
}
/**
 * Cast an IBinder object into an cn.lorrovel.htwatch.run.IRunService interface,
 * generating a proxy if needed.
 */
public static cn.lorrovel.htwatch.run.IRunService asInterface(android.os.IBinder obj)
{
// A null binder yields null, so callers must check the result.
if ((obj==null)) {
return null;
}
// In the service's own process the binder is the local Stub and is returned as-is, so calls are
// plain Java calls. From another process the lookup gives null, and a Proxy wraps the binder so
// that each call becomes a transaction.
android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
if (((iin!=null)&&(iin instanceof cn.lorrovel.htwatch.run.IRunService))) {
return ((cn.lorrovel.htwatch.run.IRunService)iin);
}
return new cn.lorrovel.htwatch.run.IRunService.Stub.Proxy(obj);
}
@Override public android.os.IBinder asBinder()
{
return this;
}
/**
 * Runs on the service side for each incoming transaction. It checks the token, calls the matching
 * abstract method, then writes a no-exception header followed by the result, mirroring the read
 * order in Proxy.
 */
@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
{
java.lang.String descriptor = DESCRIPTOR;
switch (code)
{
// Answers the framework's descriptor query with the interface name, without a token check.
case INTERFACE_TRANSACTION:
{
reply.writeString(descriptor);
return true;
}
case TRANSACTION_pauseRun:
{
data.enforceInterface(descriptor);
int _result = this.pauseRun();
// The no-exception header must come before the result, because the Proxy calls readException
// before it reads any value.
reply.writeNoException();
reply.writeInt(_result);
return true;
}
case TRANSACTION_resumeRun:
{
data.enforceInterface(descriptor);
this.resumeRun();
reply.writeNoException();
return true;
}
case TRANSACTION_stopRun:
{
data.enforceInterface(descriptor);
cn.lorrovel.htwatch.bean.RunBean _result = this.stopRun();
reply.writeNoException();
// A RunBean may be null, so an int flag of 1 or 0 goes first, and the Proxy creates a RunBean only
// when it reads 1.
if ((_result!=null)) {
reply.writeInt(1);
_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
}
else {
reply.writeInt(0);
}
return true;
}
case TRANSACTION_isCoordinateTypeAvailable:
{
data.enforceInterface(descriptor);
boolean _result = this.isCoordinateTypeAvailable();
reply.writeNoException();
// The boolean travels as an int, 1 for true and 0 for false.
reply.writeInt(((_result)?(1):(0)));
return true;
}
case TRANSACTION_getCoordinateType:
{
data.enforceInterface(descriptor);
int _result = this.getCoordinateType();
reply.writeNoException();
reply.writeInt(_result);
return true;
}
case TRANSACTION_getRunDetails:
{
data.enforceInterface(descriptor);
java.util.List<cn.lorrovel.htwatch.bean.RunDetail> _result = this.getRunDetails();
reply.writeNoException();
// Writes the list with a length prefix so that the Proxy can rebuild it with createTypedArrayList.
reply.writeTypedList(_result);
return true;
}
case TRANSACTION_getRunDistance:
{
data.enforceInterface(descriptor);
double _result = this.getRunDistance();
reply.writeNoException();
reply.writeDouble(_result);
return true;
}
case TRANSACTION_getRunTime:
{
data.enforceInterface(descriptor);
int _result = this.getRunTime();
reply.writeNoException();
reply.writeInt(_result);
return true;
}
case TRANSACTION_getRunCalorie:
{
data.enforceInterface(descriptor);
double _result = this.getRunCalorie();
reply.writeNoException();
reply.writeDouble(_result);
return true;
}
case TRANSACTION_getRunSpeed:
{
data.enforceInterface(descriptor);
double _result = this.getRunSpeed();
reply.writeNoException();
reply.writeDouble(_result);
return true;
}
case TRANSACTION_getRunPace:
{
data.enforceInterface(descriptor);
double _result = this.getRunPace();
reply.writeNoException();
reply.writeDouble(_result);
return true;
}
case TRANSACTION_registerCallback:
{
data.enforceInterface(descriptor);
cn.lorrovel.htwatch.run.IRunServiceCallback _arg0;
// The callback arrives as a binder. asInterface turns it back into the caller's own object when
// local, or into a Proxy that calls into the client's process.
_arg0 = cn.lorrovel.htwatch.run.IRunServiceCallback.Stub.asInterface(data.readStrongBinder());
this.registerCallback(_arg0);
reply.writeNoException();
return true;
}
case TRANSACTION_unregisterCallback:
{
data.enforceInterface(descriptor);
cn.lorrovel.htwatch.run.IRunServiceCallback _arg0;
_arg0 = cn.lorrovel.htwatch.run.IRunServiceCallback.Stub.asInterface(data.readStrongBinder());
this.unregisterCallback(_arg0);
reply.writeNoException();
return true;
}
default:
{
// Unknown codes go to Binder, which handles the framework's built-in transactions and returns
// false for the rest.
return super.onTransact(code, data, reply, flags);
}
}
}
/**
 * Client-side implementation that turns each interface call into a transaction on mRemote.
 */
private static class Proxy implements cn.lorrovel.htwatch.run.IRunService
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
/**
 * Every Proxy method follows one pattern. It obtains two Parcels, writes the token and any
 * arguments, transacts, rethrows any remote exception through readException, and reads the result
 * in the order the stub wrote it. Both Parcels are recycled in finally, so they go back to the
 * pool even when the call throws.
 */
@Override public int pauseRun() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
int _result;
try {
_data.writeInterfaceToken(DESCRIPTOR);
// Flags 0 makes this a two-way call: the caller blocks until the service's onTransact has
// returned.
mRemote.transact(Stub.TRANSACTION_pauseRun, _data, _reply, 0);
_reply.readException();
_result = _reply.readInt();
}
finally {
_reply.recycle();
_data.recycle();
}
return _result;
}
@Override public void resumeRun() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
mRemote.transact(Stub.TRANSACTION_resumeRun, _data, _reply, 0);
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public cn.lorrovel.htwatch.bean.RunBean stopRun() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
cn.lorrovel.htwatch.bean.RunBean _result;
try {
_data.writeInterfaceToken(DESCRIPTOR);
mRemote.transact(Stub.TRANSACTION_stopRun, _data, _reply, 0);
_reply.readException();
// Reads the null flag that the stub wrote before the RunBean.
if ((0!=_reply.readInt())) {
_result = cn.lorrovel.htwatch.bean.RunBean.CREATOR.createFromParcel(_reply);
}
else {
_result = null;
}
}
finally {
_reply.recycle();
_data.recycle();
}
return _result;
}
@Override public boolean isCoordinateTypeAvailable() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
boolean _result;
try {
_data.writeInterfaceToken(DESCRIPTOR);
mRemote.transact(Stub.TRANSACTION_isCoordinateTypeAvailable, _data, _reply, 0);
_reply.readException();
_result = (0!=_reply.readInt());
}
finally {
_reply.recycle();
_data.recycle();
}
return _result;
}
@Override public int getCoordinateType() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
int _result;
try {
_data.writeInterfaceToken(DESCRIPTOR);
mRemote.transact(Stub.TRANSACTION_getCoordinateType, _data, _reply, 0);
_reply.readException();
_result = _reply.readInt();
}
finally {
_reply.recycle();
_data.recycle();
}
return _result;
}
@Override public java.util.List<cn.lorrovel.htwatch.bean.RunDetail> getRunDetails() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
java.util.List<cn.lorrovel.htwatch.bean.RunDetail> _result;
try {
_data.writeInterfaceToken(DESCRIPTOR);
mRemote.transact(Stub.TRANSACTION_getRunDetails, _data, _reply, 0);
_reply.readException();
// Returns a new ArrayList, or null when the stub wrote a null list.
_result = _reply.createTypedArrayList(cn.lorrovel.htwatch.bean.RunDetail.CREATOR);
}
finally {
_reply.recycle();
_data.recycle();
}
return _result;
}
@Override public double getRunDistance() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
double _result;
try {
_data.writeInterfaceToken(DESCRIPTOR);
mRemote.transact(Stub.TRANSACTION_getRunDistance, _data, _reply, 0);
_reply.readException();
_result = _reply.readDouble();
}
finally {
_reply.recycle();
_data.recycle();
}
return _result;
}
@Override public int getRunTime() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
int _result;
try {
_data.writeInterfaceToken(DESCRIPTOR);
mRemote.transact(Stub.TRANSACTION_getRunTime, _data, _reply, 0);
_reply.readException();
_result = _reply.readInt();
}
finally {
_reply.recycle();
_data.recycle();
}
return _result;
}
@Override public double getRunCalorie() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
double _result;
try {
_data.writeInterfaceToken(DESCRIPTOR);
mRemote.transact(Stub.TRANSACTION_getRunCalorie, _data, _reply, 0);
_reply.readException();
_result = _reply.readDouble();
}
finally {
_reply.recycle();
_data.recycle();
}
return _result;
}
@Override public double getRunSpeed() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
double _result;
try {
_data.writeInterfaceToken(DESCRIPTOR);
mRemote.transact(Stub.TRANSACTION_getRunSpeed, _data, _reply, 0);
_reply.readException();
_result = _reply.readDouble();
}
finally {
_reply.recycle();
_data.recycle();
}
return _result;
}
@Override public double getRunPace() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
double _result;
try {
_data.writeInterfaceToken(DESCRIPTOR);
mRemote.transact(Stub.TRANSACTION_getRunPace, _data, _reply, 0);
_reply.readException();
_result = _reply.readDouble();
}
finally {
_reply.recycle();
_data.recycle();
}
return _result;
}
@Override public void registerCallback(cn.lorrovel.htwatch.run.IRunServiceCallback cb) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
// A null callback is sent as a null binder, which asInterface on the stub side turns back into
// null.
_data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public void unregisterCallback(cn.lorrovel.htwatch.run.IRunServiceCallback cb) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
}
/**
 * Codes start at FIRST_CALL_TRANSACTION and follow declaration order. Stub and Proxy share these
 * constants, so renumbering breaks any peer built with the old numbers.
 */
static final int TRANSACTION_pauseRun = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
static final int TRANSACTION_resumeRun = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
static final int TRANSACTION_stopRun = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
static final int TRANSACTION_isCoordinateTypeAvailable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
static final int TRANSACTION_getCoordinateType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
static final int TRANSACTION_getRunDetails = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
static final int TRANSACTION_getRunDistance = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
static final int TRANSACTION_getRunTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
static final int TRANSACTION_getRunCalorie = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
static final int TRANSACTION_getRunSpeed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
static final int TRANSACTION_getRunPace = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
}
/**
 * Implemented by the service's Stub subclass. Through a Proxy, each method can throw
 * RemoteException if the service's process dies or the transaction fails.
 */
public int pauseRun() throws android.os.RemoteException;
public void resumeRun() throws android.os.RemoteException;
public cn.lorrovel.htwatch.bean.RunBean stopRun() throws android.os.RemoteException;
public boolean isCoordinateTypeAvailable() throws android.os.RemoteException;
public int getCoordinateType() throws android.os.RemoteException;
public java.util.List<cn.lorrovel.htwatch.bean.RunDetail> getRunDetails() throws android.os.RemoteException;
public double getRunDistance() throws android.os.RemoteException;
public int getRunTime() throws android.os.RemoteException;
public double getRunCalorie() throws android.os.RemoteException;
public double getRunSpeed() throws android.os.RemoteException;
public double getRunPace() throws android.os.RemoteException;
public void registerCallback(cn.lorrovel.htwatch.run.IRunServiceCallback cb) throws android.os.RemoteException;
public void unregisterCallback(cn.lorrovel.htwatch.run.IRunServiceCallback cb) throws android.os.RemoteException;
}
