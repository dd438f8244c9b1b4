/*
 * ACRA factory that creates a new ContractReportSender for each call, whatever the configuration.
 */
package com.garbevo.takuinsharedlib.crash;

import android.content.Context;

import org.acra.config.CoreConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

public class ContractReportSenderFactory implements ReportSenderFactory {

    @Override
    public ReportSender create(Context context, CoreConfiguration config) {
        return new ContractReportSender();
    }

    @Override
    public boolean enabled(CoreConfiguration config) {
        // The factory is never disabled by configuration.
        return true;
    }
}
