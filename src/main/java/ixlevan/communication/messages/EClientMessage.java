/*
 * Declares the integer IDs of incoming client messages as named constants, written in hexadecimal
 * and listed in ascending order with no value repeated. Interface fields are implicitly public,
 * static and final, and each is a compile-time constant. Its value is therefore copied into any
 * class that uses it and can serve as a switch case label, so changing a value means recompiling
 * those classes.
 */
package ixlevan.communication.messages;

/**
 * A List with all handled incoming messages
 */
public interface EClientMessage
{
    /**
     * The lowest value is 2; the IDs are sparse, so unlisted numbers in between, such as 3 to 6,
     * have no name here.
     */
    int OpenConnection = 0x0002;
    int InfoRetrieve = 0x0007;
    int GetCreditsInfo = 0x0008;
    int MessengerInit = 0x000C;
    int FriendListUpdate = 0x000F;
    int AddFavouriteRoom = 0x0013;
    int DeleteFavouriteRoom = 0x0014;
    int DeleteRoom = 0x0017;
    int ScrGetUserInfo = 0x001A;
    int CreateFlat = 0x001D;
    int SendMsg = 0x0021;
    int SendRoomInvite = 0x0022;
    int AcceptBuddy = 0x0025;
    int DeclineBuddy = 0x0026;
    int RequestBuddy = 0x0027;
    int RemoveBuddy = 0x0028;
    int HabboSearch = 0x0029;
    int ApproveName = 0x002A;
    int UpdateFigureData = 0x002C;
    /**
     * Hex is read as usual: Chat is 0x0034, which is 3 × 16 + 4 = 52 in decimal, and a number
     * formatted with %d prints 52, not 0x0034.
     */
    int Chat = 0x0034;
    int Quit = 0x0035;
    int Shout = 0x0037;
    int Whisper = 0x0038;
    int GoToFlat = 0x003B;
    int PickupObject = 0x0043;
    int UnacceptTrading = 0x0044;
    int AcceptTrading = 0x0045;
    int CloseTrading = 0x0046;
    int OpenTrading = 0x0047;
    int AddItemToTrade = 0x0048;
    int MoveObject = 0x0049;
    int SetObjectData = 0x004A;
    int MoveAvatar = 0x004B;
    int ThrowDice = 0x004C;
    int DiceOff = 0x004D;
    int PresentOpen = 0x004E;
    int LookTo = 0x004F;
    int GetItemData = 0x0053;
    int SetItemData = 0x0054;
    int RemoveItem = 0x0055;
    /**
     * PlaceObject and MoveWallItem are adjacent values, 0x005A and 0x005B, that is 90 and 91; keep
     * new entries in ascending position so gaps and clashes stay visible.
     */
    int PlaceObject = 0x005A;
    int MoveWallItem = 0x005B;
    int Dance = 0x005D;
    int Wave = 0x005E;
    int KickUser = 0x005F;
    int AssignRights = 0x0060;
    int RemoveRights = 0x0061;
    int LetUserIn = 0x0062;
    int PurchaseFromCatalog = 0x0064;
    int GetCatalogIndex = 0x0065;
    int GetCatalogPage = 0x0066;
    int Sign = 0x0068;
    int ExitLockerRoom = 0x006C;
    int ChangeRoom = 0x006F;
    int VoteAnswer = 0x0070;
    int TryBus = 0x0071;
    int GetRoomAd = 0x007E;
    int RedeemVoucher = 0x0081;
    int GetUserFlatCats = 0x0097;
    int RemoveAllRights = 0x009B;
    int GetBadges = 0x009D;
    int SetActivatedBadges = 0x009E;
    int GetSelectedBadges = 0x009F;
    int GetInterstitial = 0x00B6;
    int CreditFurniRedeem = 0x00B7;
    /**
     * Pong is 0x00C4, 196; the next three values up to 0x00C7 have no constant before
     * ModeratorAction at 0x00C8.
     */
    int Pong = 0x00C4;
    int ModeratorAction = 0x00C8;
    int InitCrypto = 0x00CE;
    int ChangeQueue = 0x00D3;
    int GetFurnitureAliases = 0x00D7;
    int GetSongInfo = 0x00DD;
    int GetSoundSettings = 0x00E4;
    int SetSoundSettings = 0x00E5;
    int GetHabboGroupBadges = 0x00E6;
    int GetHabboGroupDetails = 0x00E7;
    int EnterOneWayDoor = 0x00E8;
    int GetBuddyRequests = 0x00E9;
    int PollStart = 0x00EA;
    int PollReject = 0x00EB;
    int PollAnswer = 0x00EC;
    int GetPendingCallsForHelp = 0x00ED;
    int DeletePendingCallsForHelp = 0x00EE;
    int GetSoundMachinePlayList = 0x00F5;
    int SpinWheelOfFortune = 0x00F7;
    int GetNowPlaying = 0x00F9;
    int AddJukeboxDisk = 0x00FF;
    int RemoveJukeboxDisk = 0x0100;
    int GetJukeboxPlayList = 0x0102;
    int GetUserSongDisks = 0x0103;
    int RateFlat = 0x0105;
    int FollowFriend = 0x0106;
    int GetUserTags = 0x0107;
    /**
     * After 0x0107 the list skips to 0x013A, so 263 jumps to 314; IDs in between are not named
     * here.
     */
    int SetRandomState = 0x013A;
    int LatencyPingRequest = 0x013B;
    int LatencyPingReport = 0x013C;
    int StartTyping = 0x013D;
    int CancelTyping = 0x013E;
    int IgnoreUser = 0x013F;
    int BanUser = 0x0140;
    int GetIgnoredUsers = 0x0141;
    int UnignoreUser = 0x0142;
    int RoomDimmerGetPresets = 0x0155;
    int RoomDimmerSavePreset = 0x0156;
    int RoomDimmerChangeState = 0x0157;
    int CanCreateEvent = 0x0159;
    int CreateEvent = 0x015A;
    int CancelEvent = 0x015B;
    int EditEvent = 0x015C;
    /**
     * RespectUser and RespectPet are far apart, 0x0173 and 0x0BBD, so an ID cannot be inferred
     * from a similar name; look each one up here.
     */
    int GetAchievements = 0x0172;
    int RespectUser = 0x0173;
    int AvatarEffectSelected = 0x0174;
    int AvatarEffectActivated = 0x0175;
    int GetWardrobe = 0x0177;
    int SaveWardrobeOutfit = 0x0178;
    int GetOfficialRooms = 0x017C;
    int GetPopularRoomTags = 0x017E;
    int UpdateNavigatorSettings = 0x0180;
    int GetGuestRoom = 0x0181;
    int UpdateRoomThumbnail = 0x0182;
    int CanCreateRoom = 0x0183;
    int GetPublicSpaceCastLibs = 0x0184;
    int GetRoomEntryData = 0x0186;
    int OpenFlatConnection = 0x0187;
    int UseFurniture = 0x0188;
    int UseWallItem = 0x0189;
    int GetRoomSettings = 0x0190;
    int SaveRoomSettings = 0x0191;
    int ConfirmAcceptTrading = 0x0192;
    int ConfirmDeclineTrading = 0x0193;
    int RequestFurniInventory = 0x0194;
    int RemoveItemFromTrade = 0x0195;
    int RequestRoomPropertySet = 0x0196;
    int GetRecyclerPrizes = 0x019C;
    int GetRecyclerStatus = 0x019D;
    int RecycleItems = 0x019E;
    /**
     * Within the run from 0x0192 to 0x01A6 most values are used, so a new constant placed there
     * must be checked against its neighbours to avoid a repeated value.
     */
    int SSOTicket = 0x019F;
    int GetClientFaqs = 0x01A0;
    int GetFaqCategories = 0x01A1;
    int GetFaqText = 0x01A2;
    int SearchFaqs = 0x01A3;
    int GetFaqCategory = 0x01A4;
    int PerformanceLog = 0x01A5;
    int LagWarningReport = 0x01A6;
    int PopularRoomsSearch = 0x01AE;
    int RoomsWithHighestScoreSearch = 0x01AF;
    int MyFriendsRoomsSearch = 0x01B0;
    int RoomsWhereMyFriendsAreSearch = 0x01B1;
    int MyRoomsSearch = 0x01B2;
    int MyFavouriteRoomsSearch = 0x01B3;
    int MyRoomHistorySearch = 0x01B4;
    int RoomTextSearch = 0x01B5;
    int RoomTagSearch = 0x01B6;
    int LatestEventsSearch = 0x01B7;
    int CallGuideBot = 0x01B8;
    int KickBot = 0x01B9;
    int PickIssues = 0x01C2;
    int ReleaseIssues = 0x01C3;
    int CloseIssues = 0x01C4;
    int CallForHelp = 0x01C5;
    int GetModeratorUserInfo = 0x01C6;
    int GetUserChatlog = 0x01C7;
    int GetRoomChatlog = 0x01C8;
    int GetCfhChatlog = 0x01C9;
    int GetRoomVisits = 0x01CA;
    int GetModeratorRoomInfo = 0x01CB;
    int ModerateRoom = 0x01CC;
    int ModAlert = 0x01CD;
    int ModMessage = 0x01CE;
    int ModKick = 0x01CF;
    int ModBan = 0x01D0;
    int ChangeUserName = 0x01D6;
    int CheckUserName = 0x01D7;
    int PurchaseFromCatalogAsGift = 0x01D8;
    int GetGiftWrappingConfiguration = 0x01D9;
    int SelectClubGift = 0x01DB;
    int SetClothingChangeData = 0x01E0;
    int GetAchievementShareId = 0x01E1;
    int EventLog = 0x01E2;
    int ToggleStaffPick = 0x01E3;
    int ChangeMotto = 0x01E4;
    int FindNewFriends = 0x01EA;
    int GetEventStream = 0x01F4;
    int SetEventStreamingAllowed = 0x01F5;
    int Disconnect = 0x0200;
    /**
     * Beyond 0x0200 the IDs spread widely: 0x02F4 is 756, 0x032D is 813, 0x0492 is 1170, 0x0719 is
     * 1817 and 0x07D2 is 2002.
     */
    int TryLogin = 0x02F4;
    int UniqueID = 0x032D;
    int VersionCheck = 0x0492;
    int GetSessionParameters = 0x0719;
    int GenerateSecretKey = 0x07D2;
    /**
     * The names from 0x0BB8 (3000) to 0x0BBF (3007) form one unbroken block of eight consecutive
     * IDs.
     */
    int GetPetInventory = 0x0BB8;
    int GetPetInfo = 0x0BB9;
    int PlacePet = 0x0BBA;
    int RemovePetFromFlat = 0x0BBB;
    int GetPetCommands = 0x0BBC;
    int RespectPet = 0x0BBD;
    int OpenPetPackage = 0x0BBE;
    int GetSellablePetBreeds = 0x0BBF;
    /**
     * A second block starts at 0x0BC2, 3010, leaving 0x0BC0 and 0x0BC1 unnamed; 0x0BC9 is also
     * skipped between RedeemOfferCredits and GetOffers.
     */
    int MakeOffer = 0x0BC2;
    int GetMarketplaceConfiguration = 0x0BC3;
    int GetMarketplaceCanMakeOffer = 0x0BC4;
    int BuyMarketplaceTokens = 0x0BC5;
    int BuyOffer = 0x0BC6;
    int CancelOffer = 0x0BC7;
    int RedeemOfferCredits = 0x0BC8;
    int GetOffers = 0x0BCA;
    int GetOwnOffers = 0x0BCB;
    int GetMarketplaceItemStats = 0x0BCC;
    int GetIsOfferGiftable = 0x0BD6;
    int GetClubOffers = 0x0BD7;
    int GetBadgePointLimits = 0x0BD8;
    int MarkCatalogNewAdditionsPageOpened = 0x0BDA;
    int GetHabboClubExtendOffer = 0x0BDB;
    int PurchaseVipMembershipExtension = 0x0BDC;
    int PurchaseBasicMembershipExtension = 0x0BDD;
    int GetHabboBasicMembershipExtendOffer = 0x0BDE;
    /**
     * UpdateTrigger to ApplySnapshot occupy five consecutive values, 0x0BEA to 0x0BEE, that is
     * 3050 to 3054.
     */
    int UpdateTrigger = 0x0BEA;
    int UpdateAction = 0x0BEB;
    int UpdateCondition = 0x0BEC;
    int Open = 0x0BED;
    int ApplySnapshot = 0x0BEE;
    /**
     * 0x0C1C to 0x0C24 run without a gap, 3100 to 3108, then 0x0C25 is skipped before GetMOTD.
     */
    int QuestVendingWallItem = 0x0C1C;
    int GetQuests = 0x0C1D;
    int AcceptQuest = 0x0C1E;
    int ViralTeaserFound = 0x0C1F;
    int ViralFurniStatus = 0x0C20;
    int GetUserNotifications = 0x0C21;
    int RejectQuest = 0x0C22;
    int OpenQuestTracker = 0x0C23;
    int StartCampaign = 0x0C24;
    int GetMOTD = 0x0C26;
    int ResetUnseenItems = 0x0C27;
    int FriendRequestQuestComplete = 0x0C8A;
    /**
     * 0x0CB4 to 0x0CB7 are four consecutive IDs, 3252 to 3255.
     */
    int OpenWelcomeGift = 0x0CB4;
    int ChangeEmail = 0x0CB5;
    int PlacePostIt = 0x0CB6;
    int AddSpamWallPostIt = 0x0CB7;
    int FaceBookIsLoggedOn = 0x0CE4;
    int FaceBookIsLoggedOff = 0x0CE5;
    /**
     * The highest ID is 0x0CEF, 3311, ten above FaceBookIsLoggedOff at 0x0CE5.
     */
    int FaceBookInitiateAddFriendsMessag = 0x0CEF;
}
