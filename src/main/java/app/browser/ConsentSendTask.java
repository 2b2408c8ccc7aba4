/*
 * Runnable that does one consent action on a ConsentSender, chosen by kind: start the sender, or
 * push DMA or storage consent settings through its remote measurement interface. The send paths
 * read the sender's remote and host and build a request with buildRequest(false). They call
 * onConsentSent only after the remote call returns without a RemoteException. When sending fails,
 * the error goes to the measurement context's reporter and is not thrown.
 */
package app.browser;

import android.os.RemoteException;

public final class ConsentSendTask implements Runnable {
    public final int kind;
    public final ConsentSender owner;

    public ConsentSendTask(ConsentSender owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 0 starts the sender and 1 sends DMA consent; any other value, not only 2, sends
        // storage consent.
        switch (this.kind) {
            case 0:
                this.owner.start();
                return;
            case 1:
                ConsentSender consentAckWaiter = this.owner;
                // The host is cast to MeasurementService without a check, so a sender whose host
                // is some other type throws ClassCastException here.
                MeasurementService service = (MeasurementService) consentAckWaiter.host;
                MeasurementRemote remote = consentAckWaiter.remote;
                if (remote == null) {
                    MeasurementContext context = service.context;
                    // checkReady runs on the context before its errors reporter is used, on both
                    // the missing-remote path and the exception path.
                    MeasurementService.checkReady(context);
                    context.errors.report("Failed to send Dma consent settings to service");
                    return;
                }
                try {
                    remote.sendDmaConsent(consentAckWaiter.buildRequest(false));
                    consentAckWaiter.onConsentSent();
                    return;
                } catch (RemoteException e) {
                    MeasurementContext context2 = service.context;
                    MeasurementService.checkReady(context2);
                    context2.errors.reportException(e, "Failed to send Dma consent settings to the service");
                    return;
                }
            default:
                ConsentSender consentSender = this.owner;
                MeasurementService service2 = (MeasurementService) consentSender.host;
                MeasurementRemote remote2 = consentSender.remote;
                if (remote2 == null) {
                    MeasurementContext context3 = service2.context;
                    MeasurementService.checkReady(context3);
                    context3.errors.report("Failed to send storage consent settings to service");
                    return;
                }
                try {
                    remote2.sendStorageConsent(consentSender.buildRequest(false));
                    consentSender.onConsentSent();
                    return;
                } catch (RemoteException e2) {
                    MeasurementContext context4 = service2.context;
                    MeasurementService.checkReady(context4);
                    context4.errors.reportException(e2, "Failed to send storage consent settings to the service");
                    return;
                }
        }
    }
}
