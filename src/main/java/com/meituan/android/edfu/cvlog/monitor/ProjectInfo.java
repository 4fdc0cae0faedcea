/*
 * Carries the project and group ids that CvLogMonitor.start reads for config fetches and uploads.
 * Builder copies its two fields into a new ProjectInfo; groupId stays null unless useDefaultGroup
 * is called.
 */
package com.meituan.android.edfu.cvlog.monitor;

public final class ProjectInfo {
    public String projectId;
    public String groupId;

    public final String getGroupId() {
        return this.groupId;
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public static final class Builder {
        public String projectId;
        public String groupId;

        public final ProjectInfo build() {
            ProjectInfo projectInfo = new ProjectInfo();
            projectInfo.projectId = this.projectId;
            projectInfo.groupId = this.groupId;
            return projectInfo;
        }

        public final void useDefaultGroup() {
            this.groupId = "mbar";
        }

        public final void setProjectId(String projectId) {
            this.projectId = projectId;
        }
    }
}
